/*
 * Shows the Wi-Fi networks as a single-choice list with data binding. Tapping a row marks its
 * NetInfo chosen, posts it on the default EventBus and clears the chosen flag on every other entry
 * of the shared list.
 */
package com.quanorex.enwavesmart.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsatia.BR;
import com.quanorex.enwavesmart.Bean.NetInfo;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.databinding.WifiItemBinding;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public final  class WifiListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list; the selection lives in its NetInfo objects, not in the adapter.
     */
    List<NetInfo> wifiNetworks;

    private Context context;

    public WifiListAdapter(List<NetInfo> wifiNetworks, Context context) {
        this.wifiNetworks = wifiNetworks;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.wifiNetworks == null ? 0 : wifiNetworks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WifiItemBinding wifiItemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_wifi_list, parent, false);
        WifiViewHolder wholder = new WifiViewHolder(wifiItemBinding.getRoot());
        // The binding is kept on the holder so that each bind can set netInfo without inflating
        // again.
        wholder.binding = wifiItemBinding;
        return wholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WifiViewHolder wholder = (WifiViewHolder) holder;
        // binding variable id 13 holds the network info
        wholder.binding.setVariable(BR.netInfo, wifiNetworks.get(position));
        wholder.binding.executePendingBindings();

        //ityem被选择则其他为false
        wholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a tap, exactly one entry stays chosen: the tapped one is set and posted,
                // then all the others are cleared, using the position captured at bind time.
                wifiNetworks.get(position).setChose(true);
                EventBus.getDefault().post(wifiNetworks.get(position));
                for (int i = 0; i <wifiNetworks.size() ; i++) {
                    if(i!=position){
                        wifiNetworks.get(i).setChose(false);
                    }
                }
                wholder.binding.executePendingBindings();
            }
        });

    }


    final class WifiViewHolder extends RecyclerView.ViewHolder {
        public WifiItemBinding binding;

        public WifiViewHolder(View itemView) {
            super(itemView);
        }
    }

}
