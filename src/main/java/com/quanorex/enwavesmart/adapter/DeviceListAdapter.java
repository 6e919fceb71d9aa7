/*
 * Adapter for the lamp list, where each row binds an EnwaveDevice, a switch icon, a more button
 * and a row click. A switch tap sends an on/off command through DeviceManger and flips the device
 * state at once. It then hides the icon, shows a progress bar after 200 ms and restores the icon
 * after 1500 ms, calling onSwitchToggled(false) before the wait and onSwitchToggled(true) after
 * it. The row at the last index releases sockets through SocketManager and opens a setup screen
 * chosen from string resources. Other rows open a control screen for an online device or warn when
 * it is offline. The public enabled flag gates the switch, the more button and taps on lamp rows.
 */
package com.quanorex.enwavesmart.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatia.BR;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.manager.DeviceManger;
import com.dalsatia.manager.SocketManager;
import com.quanorex.enwavesmart.Activity.LampSetupActivity;
import com.quanorex.enwavesmart.Activity.LightControl.AnkeeCCTActivity;
import com.quanorex.enwavesmart.Activity.LightControl.AromaControlActivity;
import com.quanorex.enwavesmart.Activity.LightControl.CommonControlActivity;
import com.quanorex.enwavesmart.Activity.SetupModeActivity;
import com.quanorex.enwavesmart.Activity.SmartConfigActivity;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.databinding.ItemLampListBinding;
import com.quanorex.enwavesmart.util.AppUtils;

import java.util.ArrayList;

/**
 * 光源列表的适配器
 */

public final class DeviceListAdapter extends RecyclerView.Adapter {
    /**
     * The caller's own list, held by reference; its last index marks the setup row and is read
     * again at each click.
     */
    ArrayList<EnwaveDevice> devices;
    Context context;
    /**
     * Called with false when a switch command is sent and with true 1500 ms later; it may be null,
     * and every call checks for that.
     */
    public OnSwitchToggleListener switchListener;
    private final String TAG=getClass().getName();
    /**
     * Created with the adapter, so the delayed switch tasks run on the looper of the thread that
     * constructed it.
     */
    Handler handler=new Handler();
    /**
     * When false, switch taps, more taps and lamp-row taps do nothing, but the setup row at the
     * last index still responds.
     */
    public boolean enabled=true;

    public  DeviceListAdapter(ArrayList<EnwaveDevice> devices, Context ct) {
        this.devices=devices;
        this.context = ct;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.devices == null ? 0 : devices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemLampListBinding itemLampListBinding= DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_lamp_list,parent,false);
        // The binding is kept on the holder so that onBindViewHolder can set variables without
        // inflating again.
        BindingHolder bindingHolder=new BindingHolder(itemLampListBinding.getRoot());
        bindingHolder.binding=itemLampListBinding;
        return bindingHolder;
    }

    public interface OnSwitchToggleListener {
        /**
         *  light switch status changes listener
         * @param enable  mean the notice will enable it or not
         */
        void onSwitchToggled(boolean enable);
    }

    /**
     * The Context given to the constructor must implement this interface: the more button casts
     * context to it, so any other context throws ClassCastException on a tap.
     */
    public interface OnMoreClickListener {
        /**
         *  the more operation listener
         * @param item The current item displayed in this page
         * @param position The position of the current page displayed
         */
        void onMoreClicked(EnwaveDevice item,int position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BindingHolder itemHolder = (BindingHolder) holder;
        // position is captured as a final value by every listener set below, so each handler acts
        // on the index the row had when it was bound.
        final EnwaveDevice device=devices.get(position);
        // binding variable id 8 holds the device
        itemHolder.binding.setVariable(BR.lamp,device);
        itemHolder.binding.executePendingBindings();

        final ImageView switchView = (ImageView) itemHolder.itemView.findViewById(R.id.img_switch);
        final ProgressBar progressBar= (ProgressBar) itemHolder.itemView.findViewById(R.id.pb_wait);
        // The delayed tasks below change the switch only while the row still shows this lamp; a
        // reload of the list brings new objects for the same lamps, so the id is kept.
        switchView.setTag(device.getDeviceId());


        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //a device that stays inoperable after more than 3 clicks is reported as not responding
                if(devices.size()>0&&enabled) {
                    device.increVainCount();
                    Log.d(TAG, "onClick: --已经点了-->"+device.getVainCount());
                    // Once the count passes 3 (for example, 4) while the device is still not
                    // operable, taps only show the toast and send nothing; below that, another
                    // command is sent.
                    if(!device.isOperable()&&device.getVainCount()>3){
                        AppUtils.showToast(context,device.getName()+"\nis not responding");
                    }else {

                        // The device is marked not operable before the command, and isOn is
                        // flipped right after sending without waiting for a reply; the 1500 ms
                        // task draws the icon from this flipped value.
                        device.setOperable(false);
                        if(device.isOn()){
                            DeviceManger.getInstance().switchOff(device);
                            device.setOn(false);
                        }else {
                            DeviceManger.getInstance().switchOn(device);
                            device.setOn(true);
                        }
                        //notify the listener that switching started
                        if(switchListener!=null){

                            switchListener.onSwitchToggled(false);
                        }
                        // The hidden icon is also the signal the 200 ms task checks to see whether
                        // the wait is still running.
                        switchView.setVisibility(View.INVISIBLE);

                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the spinner only if the row still shows this lamp, the
                                    // bar is not already visible and the icon is still hidden, so
                                    // a row rebound to another lamp within 200 ms gets no spinner.
                                    if(device.getDeviceId().equals(switchView.getTag())&&progressBar.getVisibility()==View.GONE&&switchView.getVisibility()==View.INVISIBLE)
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            },200);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The bar is hidden in every case, but the icon is redrawn only
                                // when the tag still matches, leaving a recycled row's icon to its
                                // own bind.
                                progressBar.setVisibility(View.GONE);
                                if (device.getDeviceId().equals(switchView.getTag())) {
                                    if (device.isOn()) {
                                        switchView.setImageResource(R.drawable.switch_on);
                                    } else {
                                        switchView.setImageResource(R.drawable.switch_off);
                                    }
                                    switchView.setVisibility(View.VISIBLE);
                                }
                                //notify the listener that switching finished
                                if(switchListener!=null){
                                    switchListener.onSwitchToggled(true);
                                }

                            }
                        }, 1500);
                    }
                }
            }
        });

        //update switchview`s src
        if( device.getIsOnline()){
            if(device.isOn()){
                switchView.setImageResource(R.drawable.switch_on);
            }
            else {
                switchView.setImageResource(R.drawable.switch_off);
            }
        }

        ImageView tv_more= (ImageView) itemHolder.itemView.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(enabled) ((OnMoreClickListener)context).onMoreClicked(device,position);
            }
        });

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row except the last opens lamp control; the last row always takes the
                // setup branch, even when enabled is false.
                if(position!=devices.size()-1){
                if(enabled){
                if(device.getIsOnline()){
                    Intent intent=new Intent();
                    //裝入chose
                    intent.putExtra(context.getString(R.string.chose_light),device);
                    // The packageFor resource decides the screen: a match with pkg_ankee opens
                    // AnkeeCCTActivity, pkg_aroma opens AromaControlActivity only for typeNum 5,
                    // and anything else opens CommonControlActivity.
                    if(context.getString(R.string.packageFor).equals(context.getString(R.string.pkg_ankee))){
                        intent.setClass(context, AnkeeCCTActivity.class);

                    }else if(context.getString(R.string.packageFor).equals(context.getString(R.string.pkg_aroma))){
                        int typeNum=device.getTypeNum();
                        if(typeNum==5) intent.setClass(context,AromaControlActivity.class);
                        else intent.setClass(context,CommonControlActivity.class);
                    }
                    else {
                        intent.setClass(context, CommonControlActivity.class);
                    }
                    context.startActivity(intent);
                }else {
                    new MaterialDialog.Builder(context)
                            .title(R.string.warn_device_offline)
                            .positiveText(context.getString(R.string.ok))
                            .show();
                }

            }}else {
                    final Intent intent=new Intent();
                    // Sockets other than the root are released before any setup screen opens.
                    SocketManager.getInstance().releaseAllExceptRoot();
                    // A match with pkg_enwave opens LampSetupActivity; otherwise setup_mode "1"
                    // opens LampSetupActivity, "3" opens SetupModeActivity, and any other value
                    // opens SmartConfigActivity.
                    if(context.getString(R.string.packageFor).equals(context.getString(R.string.pkg_enwave))) intent.setClass(context,LampSetupActivity.class);
                    else if (context.getString(R.string.setup_mode).equals("1"))intent.setClass(context, LampSetupActivity.class);
                    else if(context.getString(R.string.setup_mode).equals("3"))intent.setClass(context, SetupModeActivity.class);
                    else intent.setClass(context,SmartConfigActivity.class);
                    context.startActivity(intent);



                }}
        });
    }



}
