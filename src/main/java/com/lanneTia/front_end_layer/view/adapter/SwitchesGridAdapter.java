/*
 * Binds each switch card to the entry at the same index in the shared
 * MyApplication.devieceListMaster list, which also sets the item count. A card shows the device
 * name or key, an offline label, and an on or off icon chosen from the entry's jsonSwitch state
 * and image index. Taps go to the hosting fragment, which must be a Fragmentswitches: a card tap
 * switches the device, and the overflow menu offers rename, timer, image or schedule actions for
 * that index.
 */
package com.lanneTia.front_end_layer.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lanneTia.R;
import com.lanneTia.front_end_layer.view.fragment.Fragmentswitches;
import com.lanneTia.intigration_layer.model.request_model.DeviceDAO;
import com.lanneTia.intigration_layer.uitlity.MyApplication;

import java.util.List;

public class SwitchesGridAdapter extends RecyclerView.Adapter<SwitchesGridAdapter.MyViewHolder> {

    private Fragment mContext;
    LayoutInflater inflter;
    List<DeviceDAO> deviceDAOList;

    int clickpostion=0;
    /**
     * Holds the off-state icons, 28 entries indexed by the number stored in a device's image URL
     * field. deviceListActiveOn lists the on-state icons with the same suffixes in the same order,
     * so one index selects both versions.
     */
    int[] deviceListActive={R.drawable.d0,R.drawable.d1,R.drawable.d2,R.drawable.d4,R.drawable.d5,R.drawable.d6,R.drawable.d7,
            R.drawable.d8,R.drawable.d11,R.drawable.d10,R.drawable.d12,R.drawable.d13,R.drawable.d14,R.drawable.d16,R.drawable.d17,
            R.drawable.d18,R.drawable.d19,R.drawable.d20,R.drawable.d21,R.drawable.d22,R.drawable.d23,R.drawable.d24,R.drawable.d25,
            R.drawable.d26,R.drawable.d27,R.drawable.d28,R.drawable.d29,R.drawable.d30};

    int[] deviceListActiveOn={R.drawable.ad0,R.drawable.ad1,R.drawable.ad2,R.drawable.ad4,R.drawable.ad5,R.drawable.ad6,R.drawable.ad7,
            R.drawable.ad8,R.drawable.ad11,R.drawable.ad10,R.drawable.ad12,R.drawable.ad13,R.drawable.ad14,R.drawable.ad16,R.drawable.ad17,
            R.drawable.ad18,R.drawable.ad19,R.drawable.ad20,R.drawable.ad21,R.drawable.ad22,R.drawable.ad23,R.drawable.ad24,R.drawable.ad25,
            R.drawable.ad26,R.drawable.ad27,R.drawable.ad28,R.drawable.ad29,R.drawable.ad30};

    public SwitchesGridAdapter(Fragment mContext, List<DeviceDAO> dList) {
        this.mContext = mContext;
        this.deviceDAOList=dList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_switch, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The holder's adapter position is used instead of the position argument, and a negative
        // value is negated (for example, -1 becomes 1), so the list lookups below never get a
        // negative index.
        int adapterPosition=holder.getAdapterPosition();
        if(adapterPosition<0) {
            adapterPosition=adapterPosition*-1;
        }
        final int finalAdapterPos=adapterPosition;
        // The key is shown first and is replaced by the name only when the name has non-whitespace
        // text; getName must not return null, or trim throws.
        holder.title.setText(MyApplication.devieceListMaster.get(finalAdapterPos).getKey());
        if(MyApplication.devieceListMaster.get(finalAdapterPos).getName().trim().length()>0) {
            holder.title.setText(MyApplication.devieceListMaster.get(finalAdapterPos).getName());
        }

        // The second label follows the same rule, so both texts match unless the offline check
        // below rewrites the title.
        holder.mTxtSwitches.setText(MyApplication.devieceListMaster.get(finalAdapterPos).getKey());
        if(MyApplication.devieceListMaster.get(finalAdapterPos).getName().trim().length()>0) {
            holder.mTxtSwitches.setText(MyApplication.devieceListMaster.get(finalAdapterPos).getName());
        }
        String key="D"+(finalAdapterPos+1);

        // Show offline by default, then the switch icon and state once known
        holder.mImg.setImageResource(R.drawable.ic_power_off);
        // Only an isOnline value of exactly "1" counts as online, so null or any other value puts
        // "Offline" in the title.
        if(!"1".equals(MyApplication.devieceListMaster.get(finalAdapterPos).getIsOnline())) {
            holder.title.setText("Offline");
        }

        try{
            // The icon changes only when jsonSwitch exists and has an entry under the device key;
            // otherwise the power-off icon stays. A value of "1" picks the on icon and a black
            // title, and any other value picks the off icon and the disabled color. For example,
            // an image URL of "3" with the value "1" shows deviceListActiveOn[3].
            if(MyApplication.devieceListMaster.get(finalAdapterPos).jsonSwitch!=null) {
                    if (MyApplication.devieceListMaster.get(finalAdapterPos).jsonSwitch.has(MyApplication.devieceListMaster.get(finalAdapterPos).getKey())) {
                        String val = MyApplication.devieceListMaster.get(finalAdapterPos).jsonSwitch.getString(MyApplication.devieceListMaster.get(finalAdapterPos).getKey());
                        if(val.equals("1")){
                            int index=Integer.parseInt(MyApplication.devieceListMaster.get(finalAdapterPos).getImageUrl());
                            holder.mImg.setImageResource(deviceListActiveOn[index]);
                            holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
                            ((Fragmentswitches)mContext).removeProgress();
                        }else {
                            int index=Integer.parseInt(MyApplication.devieceListMaster.get(finalAdapterPos).getImageUrl());
                            holder.mImg.setImageResource(deviceListActive[index]);
                            holder.title.setTextColor(mContext.getResources().getColor(R.color.light_bg_dark_disabled_text));
                            ((Fragmentswitches)mContext).removeProgress();
                        }
                    }
            }
        }catch (Exception e){
            // JSON errors, a non-numeric image URL, an index outside 0 to 27, or a host fragment
            // of another type are caught and logged, and whatever was already set stays on the
            // card.
            e.printStackTrace();
        }

        holder.txtMoreless.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the application context and anchored to the overflow text,
                // and each menu action passes the index captured at bind time.
                PopupMenu popup = new PopupMenu(MyApplication.context, holder.txtMoreless);

                popup.inflate(R.menu.menu_switch_action);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.rename:
                                ((Fragmentswitches)mContext).rename(finalAdapterPos);
                                break;
                            case R.id.setTimer:
                                ((Fragmentswitches)mContext).setTimer(finalAdapterPos);
                                break;
                            case R.id.setImage:
                                ((Fragmentswitches)mContext).setImage(finalAdapterPos);
                                break;
                            case R.id.setSchedule:
                                ((Fragmentswitches)mContext).setSchedule(finalAdapterPos);
                                break;
                        }
                        return false;
                    }
                });

                popup.show();

            }
        });

        // A card tap asks the fragment to switch the device at the index captured when this row
        // was bound.
        holder.mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Fragmentswitches)mContext).switchOn(finalAdapterPos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the same shared list that onBindViewHolder reads.
        return MyApplication.devieceListMaster.size() ;
    }


    /**
     * Finds the card's views once per inflated layout, so each bind only updates them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView mCardView;
        public TextView title;
        public TextView mTxtSwitches;
        ImageView mImg;
        LinearLayout moreLess;
        public TextView txtMoreless;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txtDeviceName);
            mTxtSwitches = (TextView) view.findViewById(R.id.txtSwitch);

            mCardView = (CardView) view.findViewById(R.id.cardView);
            mImg = (ImageView) view.findViewById(R.id.imgDevice);
            moreLess = (LinearLayout) view.findViewById(R.id.moreLess);
            txtMoreless=(TextView)view.findViewById(R.id.txtMoreless);
        }
    }
}
