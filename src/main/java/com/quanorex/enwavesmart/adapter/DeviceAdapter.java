/*
 * Shows a list of devices in a RecyclerView, one data-bound row per entry. onCreateViewHolder
 * inflates the row layout and stores its binding on a DeviceHolder, and onBindViewHolder puts the
 * device at that position into the binding's device variable. The list is held by reference, so a
 * caller that changes it must call a notify method afterwards.
 */
package com.quanorex.enwavesmart.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsatia.BR;
import com.dalsatia.bean.EnwaveDevice;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.databinding.EnwaveDeviceItemBinding;

import java.util.ArrayList;

public final class DeviceAdapter extends RecyclerView.Adapter {
  private ArrayList<EnwaveDevice> devices;

  public DeviceAdapter(ArrayList<EnwaveDevice> devices) {
    this.devices = devices;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
    EnwaveDeviceItemBinding binding =
        DataBindingUtil.inflate(LayoutInflater.from(parent
            .getContext()), R.layout.item_suc_device, parent, false);
    final DeviceHolder deviceHolder = new DeviceHolder(binding.getRoot());
    deviceHolder.binding = binding;
    return deviceHolder;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder deviceHolder, int position) {
    DeviceHolder holder = (DeviceHolder) deviceHolder;
    EnwaveDevice enwaveDevice = devices.get(position);
    // Executing the pending bindings at once, not on the next frame, keeps a reused row from
    // briefly showing the previous device.
    holder.binding.setVariable(BR.device, enwaveDevice);
    holder.binding.executePendingBindings();
  }

  @Override
  public final int getItemCount() {
    return devices.size();
  }

  public final class DeviceHolder extends RecyclerView.ViewHolder {
    EnwaveDeviceItemBinding binding;

    public DeviceHolder(View itemView) {
      super(itemView);
    }

  }
}
