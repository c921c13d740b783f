/*
 * RecyclerView adapter that shows each string of a list in its own row, inflated from
 * list_items_vehicle. The adapter keeps the caller's list object itself, so the caller must notify
 * the adapter after changing that list.
 */
package com.lanneTia.front_end_layer.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanneTia.R;

import java.util.ArrayList;

public class VehicleAdapter extends RecyclerView.Adapter<VehicleAdapter.ViewHolder> {

    Context context;
    private ArrayList<String> arrayList;

    public VehicleAdapter(Context mContext,
                          ArrayList<String> mArrayList) {
        this.context = mContext;
        arrayList = mArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the parent's layout params without attaching the
        // view; RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_items_vehicle, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position indexes the list directly, so the row count and the list's size must stay
        // in step.
        holder.txtview.setText(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the TextView once per row view, so rebinding a recycled row only sets its text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtview;
        public ViewHolder(View itemView) {
            super(itemView);
            txtview=(TextView)itemView.findViewById(R.id.txtVehicle);
        }
    }
}
