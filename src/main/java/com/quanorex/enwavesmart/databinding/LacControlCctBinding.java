/*
 * Binds the activity_laccontrol_cct layout to one device. The device name goes into the title
 * text, and the back button and twelve image views are exposed as public fields with no binding
 * expression of their own. bind() checks the root tag, and the constructor maps sixteen views and
 * schedules a first pass. The device can only be set through setVariable with BR.lamp, which
 * registers it in listener slot 0 and sets a dirty bit, and name callbacks set another bit through
 * onFieldChange. executeBindings takes and clears the bits under the lock and resets the title
 * whenever any bit is set.
 */
package com.quanorex.enwavesmart.databinding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.EnwaveDevice;
import com.quanorex.enwavesmart.R;

/**
 * Dirty bits: 1 means the device was replaced, 2 the name changed, and 4 asks for a full refresh.
 * Mask 7 covers all of them.
 */
public final class LacControlCctBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a layout id to an array index from 2 to 15. Indices 0 and 1 are the tagged root and
     * name text.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton btnBack;
    public final ImageView img9Light;
    public final ImageView imgLightDown;
    public final ImageView imgLightUp;
    public final ImageView imgOff;
    public final ImageView imgOn;
    public final ImageView imgRgbLl;
    public final ImageView imgRgbR;
    public final ImageView imgSync;
    public final ImageView imgTimer;
    public final ImageView imgWarmDown;
    public final ImageView imgWarmSwitch;
    public final ImageView imgWarmUp;
    private EnwaveDevice mDevice;
    /**
     * Changed under synchronized (this) by setVariable, the device callbacks and invalidateAll,
     * and cleared by executeBindings.
     */
    private long mDirtyFlags;
    private final LinearLayout root;
    private final TextView nameText;
    public final RelativeLayout titleBar;

    private LacControlCctBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One listener slot, 0, for the device.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1L;
        // Sixteen views: the root and name text at 0 and 1, found by tag, and the fourteen ids at
        // 2 to 15.
        Object[] bindings = LacControlCctBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.btnBack = (ImageButton) bindings[3];
        this.img9Light = (ImageView) bindings[6];
        this.imgLightDown = (ImageView) bindings[8];
        this.imgLightUp = (ImageView) bindings[7];
        this.imgOff = (ImageView) bindings[4];
        this.imgOn = (ImageView) bindings[5];
        this.imgRgbLl = (ImageView) bindings[11];
        this.imgRgbR = (ImageView) bindings[12];
        this.imgSync = (ImageView) bindings[13];
        this.imgTimer = (ImageView) bindings[14];
        this.imgWarmDown = (ImageView) bindings[9];
        this.imgWarmSwitch = (ImageView) bindings[15];
        this.imgWarmUp = (ImageView) bindings[10];
        this.root = (LinearLayout) bindings[0];
        // The binding tags are cleared once the root and the name text have been found.
        this.root.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.titleBar = (RelativeLayout) bindings[2];
        this.setRootTag(root);
        synchronized (this) {
            // Bit 4 is inside mask 7, so the first pass sets the title before any device has been
            // given.
            this.mDirtyFlags = 4;
        }
        // Schedules that first pass rather than running it inside the constructor.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is pending.
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the pending bits with 4; since mask 7 covers every bit, nothing is lost.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This class has no setDevice method, so setVariable with BR.lamp is the only way to set
        // the device. Any other id returns false.
        boolean variableSet = true;
        if (BR.lamp == variableId) {
            // The cast throws a ClassCastException if the value is not an EnwaveDevice. Null
            // passes the cast and leads to a null title.
            EnwaveDevice device = (EnwaveDevice) variable;
            // Slot 0 is what onFieldChange routes to onChangeDevice.
            this.updateRegistration(0, device);
            this.mDevice = device;
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            this.notifyPropertyChanged(BR.lamp);
            // Asks for a pass after bit 1 is set, so the title follows the new device.
            super.requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int index) {
        switch (localFieldId) {
            case 0:
                return this.onChangeDevice(index);
        }
        return false;
    }

    /**
     * BR._all sets bit 1 and BR.name sets bit 2. Other properties schedule nothing.
     */
    private boolean onChangeDevice(int index) {
        if (index == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        if (index == BR.name) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    // Applies a pending change of the device name to the title.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String name = null;
        // The bits are taken and cleared in one locked step, so a change that arrives during the
        // pass is kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        EnwaveDevice device = this.mDevice;
        // Example: invalidateAll leaves bit 4. 4 & 7 is 4, so the title is rewritten even if the
        // name did not change.
        if ((dirtyFlags & 7) != 0) {
            // With no device, the name stays null.
            if (device != null) {
                name = device.getName();
            }
        }
        if ((dirtyFlags & 7) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    public static LacControlCctBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws unless the view carries the activity_laccontrol_cct layout tag.
        if (!"layout/activity_laccontrol_cct_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LacControlCctBinding(bindingComponent, view);
    }

    static {
        // There are no included layouts; only the id table is built.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.btn_back, 3);
        sViewsWithIds.put(R.id.img_off, 4);
        sViewsWithIds.put(R.id.img_on, 5);
        sViewsWithIds.put(R.id.img_9_light, 6);
        sViewsWithIds.put(R.id.img_light_up, 7);
        sViewsWithIds.put(R.id.img_light_down, 8);
        sViewsWithIds.put(R.id.img_warm_down, 9);
        sViewsWithIds.put(R.id.img_warm_up, 10);
        sViewsWithIds.put(R.id.img_rgb_ll, 11);
        sViewsWithIds.put(R.id.img_rgb_r, 12);
        sViewsWithIds.put(R.id.img_sync, 13);
        sViewsWithIds.put(R.id.img_timer, 14);
        sViewsWithIds.put(R.id.img_warm_switch, 15);
    }
}
