package com.lanneTia.intigration_layer.model.request_model;

/**
 * A user, as the login and sign-up requests send it and as the server answers in "userObject";
 * the JSON keys are the field names, and Gson leaves out the fields left null.
 */
public class UserDAO {

    private String id;
    private String name;
    private String email;
    private String password;
    private String mobileNo;
    private String type;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
