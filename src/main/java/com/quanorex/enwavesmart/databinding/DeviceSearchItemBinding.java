/*
 * Binds a device search row to one EnwaveDevice, showing its name in nameView; the check box is
 * only exposed by id, and nothing here sets its checked state. The device is the lone variable. It
 * is accepted under the lamp id and registered as local field 0, so its change notices reach
 * onChangeDevice. Dirty bits are 0x1 for a new device or a whole-object change, 0x2 for a name
 * change and 0x4 for a full refresh. executeBindings() re-reads the name when any of them is set.
 */
package com.quanorex.enwavesmart.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.EnwaveDevice;
import com.quanorex.enwavesmart.R;

public final class DeviceSearchItemBinding extends android.databinding.ViewDataBinding {
    public final CheckBox choiceBox;
    public final TextView nameView;
    private EnwaveDevice device;
    private long dirtyFlags = -1;
    private final CardView cardView;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // cb_choose is located by view id into slot 2 and keeps its tag.
        sViewsWithIds.put(R.id.cb_choose, 2);
    }

    private DeviceSearchItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // Only one local field id, 0, is used here: the device is registered as 0.
        super(bindingComponent, view, 1);
        // Three slots: 0 is the card root, 1 the name view and 2 the check box.
        final Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.choiceBox = (CheckBox) bindings[2];
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // 0x4 is part of the 0x7 mask, so the first pass shows the name even when no device
            // has been set.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.lamp :
                updateRegistration(0, (EnwaveDevice) variable);
                this.device = (EnwaveDevice) variable;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(BR.lamp);
                super.requestRebind();
                return true;
        }
        // Any variable id other than lamp is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDevice(variableId);
        }
        return false;
    }
    private boolean onChangeDevice(int variableId) {
        switch (variableId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // Property id 12 on device sets 0x2. Bits 0x1, 0x2 and 0x4 together make the 0x7 mask,
            // so any of them makes executeBindings() re-read the name.
            case BR.name: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the flags inside the lock keeps bits set mid-pass for the following
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String deviceName = null;

        EnwaveDevice device = this.device;

        if ((dirtyFlags & 0x7L) != 0) {


                // Without a device, the name handed to setText stays null.
                if (device != null) {
                    // read device.name
                    deviceName = device.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, deviceName);
        }
    }
    public static DeviceSearchItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or mismatched root tag throws RuntimeException before a binding is built.
        if (!"layout/item_device_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DeviceSearchItemBinding(bindingComponent, view);
    }

}
