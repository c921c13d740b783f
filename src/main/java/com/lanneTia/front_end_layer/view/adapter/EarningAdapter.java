/*
 * Lists one text row per string in the given list by inflating the month row layout and writing
 * the string into its text view. Rows are bound by position and the row count is the list size, so
 * every bound position indexes an existing entry.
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

public class EarningAdapter extends RecyclerView.Adapter<EarningAdapter.ViewHolder> {

    Context context;
    private ArrayList<String> arrayList;

    /**
     * The list is kept by reference rather than copied, so later changes to the caller's list show
     * up at the next bind.
     */
    public EarningAdapter(Context mContext,
                          ArrayList<String> mArrayList) {
        this.context = mContext;
        arrayList = mArrayList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_items_earning_months, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Calling toString on a String returns the same text, so the row shows the list entry
        // unchanged.
        holder.txtview.setText(arrayList.get(position).toString());
        String schedule="";
        String[] pairs=schedule.split(",");
        for(int i=0;i<pairs.length;i++) {
            String pair=pairs[i];
            String myVal="";
            String[] which = pair.split("=");
            if(which[0].equals("S1")){
                myVal=which[1];
            }else if(which[0].equals("S2")){
                myVal=which[1];
            }else if(which[0].equals("S3")){
                myVal=which[1];
            }else if(which[0].equals("S4")){
                myVal=which[1];
            }else if(which[0].equals("S5")){
                myVal=which[1];
            }else if(which[0].equals("S6")){
                myVal=which[1];
            }else if(which[0].equals("S7")){
                myVal=which[1];
            }else if(which[0].equals("S8")){
                myVal=which[1];
            }else if(which[0].equals("E1")){
                myVal=which[1];
            }else if(which[0].equals("E2")){
            }else if(which[0].equals("E3")){
                myVal=which[1];
            }else if(which[0].equals("E4")){
                myVal=which[1];
            }else if(which[0].equals("E5")){
                myVal=which[1];
            }else if(which[0].equals("E6")){
                myVal=which[1];
            }else if(which[0].equals("E7")){
                myVal=which[1];
            }else if(which[0].equals("E8")){
                myVal=which[1];
            }
        }
    }

    @Override
    public int getItemCount() {
        // This count must match the list that onBindViewHolder indexes, and a null list fails
        // here.
        return arrayList.size();
    }

    /**
     * Holds the month text view, found once per inflated row, so that binding only has to set
     * text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtview;
        public ViewHolder(View itemView) {
            super(itemView);
            txtview=(TextView)itemView.findViewById(R.id.txtMonth);
        }
    }
}
