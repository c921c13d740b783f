/*
 * Supplies a list of image rows from an array of drawable resource IDs, with one row per entry.
 */
package com.lanneTia.front_end_layer.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanneTia.R;

public class ImageListAadapter extends BaseAdapter
{
    Context context;
    int[] images;
    String[] profation;

    public ImageListAadapter(Context mContext,int[] mImages)
    {
        context = mContext;
        images = mImages;

    }

    @Override
    public int getCount()
    {
        return images.length;
    }

    /**
     * Items have no object of their own, so the position, boxed as an Integer, stands for the item
     * and also serves as its ID.
     */
    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        // Each call inflates a fresh row without reusing convertView, then sets the image for that
        // position.
        ViewHolder holder = new ViewHolder();
        View itemView = LayoutInflater.from(context).inflate(R.layout.single_image_list_item, parent, false);
        holder.icon = itemView.findViewById(R.id.icon);

        holder.icon.setImageResource(images[position]);
        itemView.setTag(holder);
        return itemView;
    }

    private static class ViewHolder
    {
        ImageView icon;
    }
}
