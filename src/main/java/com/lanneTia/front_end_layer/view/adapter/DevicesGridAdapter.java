/*
 * Shows a grid of device cards from two parallel arrays, with an image resource and a name at each
 * index, and opens the switches screen when any card is tapped. RecyclerView calls
 * onCreateViewHolder to inflate a card and cache its three views in MyViewHolder, then calls
 * onBindViewHolder to fill those views for a position.
 */
package com.lanneTia.front_end_layer.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneTia.R;
import com.lanneTia.front_end_layer.activity.SwitchesActivity;

public class DevicesGridAdapter extends RecyclerView.Adapter<DevicesGridAdapter.MyViewHolder> {

    LayoutInflater inflter;

    private int[] img;
    private String[] name;
    private Context mContext;

    /**
     * img and name are read at the same index, so name needs at least as many entries as img,
     * because the item count comes from img alone.
     */
    public DevicesGridAdapter(Context mContext,
                              String[] name, int[] img) {
        this.img = img;
        this.name = name;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_items_devices, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.mImg.setImageResource(img[position]);
        holder.title.setText(name[position]);
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so every card opens the same SwitchesActivity
                // whatever its position.
                Intent intent = new Intent(mContext, SwitchesActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return img.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView mCardView;
        public TextView title;
        ImageView mImg;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txtDeviceName);
            mCardView = view.findViewById(R.id.cardView);
            mImg = view.findViewById(R.id.imgDevice);

        }
    }
}
