package com.lanneTia.front_end_layer.view.adapter;

import android.content.Context;

import java.util.ArrayList;

/** The installments, a list of strings shown as VehicleAdapter shows its own. */
public class InstallmentAdapter extends VehicleAdapter {

    public InstallmentAdapter(Context mContext,
                              ArrayList<String> mArrayList) {
        super(mContext, mArrayList);
    }
}
