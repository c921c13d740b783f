/*
 * Wraps one private SharedPreferences file with typed read and write helpers and holds the key
 * names used across the app. A single process-wide instance is made by initializeInstance, where
 * the first call wins, and returned by getInstance, which gives null until then. Every write
 * helper uses commit(), which blocks until the value is stored. Only clear() passes the success
 * result back. Each read takes a default that is returned when the key is absent, and
 * readString(key) falls back to null.
 */
package com.lanneTia.intigration_layer.uitlity;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.Nullable;

public class SharedPreferenceManager {
    /**
     * Unlike the key constants, this is a mutable static int.
     */
    public static int CLICKEDIT = 1;
    public static final String KEY_MASTER_ID = "materId";
    public static final String KEY_AUDIO_TAB = "auidoTab";
    public static final String KEY_INETR_TAB = "intrTab";
    public static final String KEY_MUSIC_TAB = "musicTab";
    public static final String KEY_MED_TYPE_ID = "medTypeID";
    public static final String KEY_MED_TOOLNAME = "medTolname";

    public static final String KEY_LANG_ID = "langID";
    public static final String KEY_DISCOURSE_AUDIO = "discorseName";
    public static final String KEY_STATUS = "status";
    public static final String KEY_MUSIC_MODE = "mode";
    public static final String KEY_LOAD_PLAY_PROGRSS = "progess";
    public static final String KEY_TXT_MORE = "txt_more";
    public static final String KEY_FRAG_MAINTAIN = "maintaince";
    public static final String KEY_MUSIC_MAINTAIN = "mscMain";

    /**
     * Each constant is the stored key text, not a value. "00" and "0" are key names, and any two
     * constants with equal text would read and write the same entry, so keys must stay unique.
     */
    public static final String KEY_IS_LOGIN = "00";
    public static final String KEY_USER_ID = "id";
    public static final String PREF_NAME = "com.lanneTia";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_TRACK_ID = "id_track";
    public static final String KEY_TYPE = "type";
    public static final String KEY_USER_EMAIL = "email";
    public static final String KEY_ABOUT_ME = "about_me";
    public static final String KEY_IS_OWN_COMMUNITY = "own_Com";
    public static final String KEY_PROFILE_PHOTO = "profile_photo";
    public static final String KEY_CAT = "category";
    public static final String KEY_COMM_ID = "comm_id";
    public static final String KEY_TRACK_TYPE = "track_type";
    public static final String KEY_CAT_ORIGINAL = "or_cat";
    public static final String KEY_CAT_NAME = "cat_name";
    public static final String KEY_COMMUNITY_NAME = "com_name";
    public static final String KEY_Password = "password";
    public static final String KEY_COMM_PARENT_ID_COMMUNITY = "commParentID_COMM";
    public static final String KEY_IS_BANNED = "is_banned";
    private static SharedPreferenceManager sInstance;
    /**
     * The file is named PREF_NAME and opened in MODE_PRIVATE, so only this app's uid can access
     * it.
     */
    private final SharedPreferences mPref;
    public static final String KEY_DRAWER_TYPE = "drawer_type";
    public static final String KEY_PLAY_POS = "0";
    public static final String X_API_KEY="X-API-KEY";
    public static final String KEY_PLAYLIST_ID="play_list_id";
    @Nullable
    public static final String KEY_LOGIN_STATUS = "KEY_LOGIN_STATUS";
    public static final String KEY_EVENT_ID ="event_id" ;
    @Nullable
    public static final String KEY_FOS_ID = "KEY_FOS_ID";
    @Nullable
    public static final String KEY_FOS_Name = "KEY_FOS_Name";


    public SharedPreferenceManager(Context context) {
        this.mPref = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance. Calls after the
     * first are ignored, whatever context they pass.
     */
    public static synchronized void initializeInstance(final Context context) {
        if (sInstance == null)
            sInstance = new SharedPreferenceManager(context);
    }

    /**
     * Returns null until initializeInstance has run, which happens in MyApplication.onCreate.
     */
    public static synchronized SharedPreferenceManager getInstance() {
        return sInstance;
    }

    public void writeBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).commit();
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException, so each key
     * must always be written and read with the same type.
     */
    public boolean readBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public void writeInteger(String key, int value) {
        mPref.edit().putInt(key, value).commit();
    }

    public int readInteger(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    /**
     * Returns the key passed in, not the stored value.
     */
    public String writeString(String key, String value) {
        mPref.edit().putString(key, value).commit();
        return key;
    }
    public String readString(String key) {
        return mPref.getString(key, null);
    }

    public String readString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void writeFloat(String key, float value) {
        mPref.edit().putFloat(key, value).commit();
    }

    public float readFloat(String key, float defValue) {
        return mPref.getFloat(key, defValue);
    }

    public void writeLong(String key, long value) {
        mPref.edit().putLong(key, value).commit();
    }

    public long readLong(String key, long defValue) {
        return mPref.getLong(key, defValue);
    }
    // Delete All the Shared Preferences
    public boolean clear() {
        // Removes every entry in this preference file, login data included, and returns true only
        // if the commit succeeded.
        return mPref.edit().clear().commit();
    }
}
