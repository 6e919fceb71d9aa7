/*
 * Keeps the activity_light_control layout in step with a device and a lamp state: the device name
 * fills the title text, and the lamp's state1 value picks the on or off switch icon. The radio
 * group, radio buttons, container frame and back button are exposed as public fields without
 * binding expressions. bind() checks the root tag, and the constructor maps twelve views and
 * schedules a first pass. setDevice and setLamp store their variable in listener slot 0 or 1 and
 * set a dirty bit, and property callbacks add bits through onFieldChange. executeBindings takes
 * and clears the bits under the lock and updates only the views whose mask they hit.
 */
package com.quanorex.enwavesmart.databinding;

import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.control.DeviceControl;

/**
 * Dirty bits: 1 means the device was replaced, 2 the lamp was replaced, 8 the name changed, 16
 * state1 changed, and 32 asks for a full refresh. The name mask 41 is 1|8|32 and the icon mask 50
 * is 2|16|32.
 */
public final class LightControlBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a layout id to an array index from 3 to 11. Indices 0 to 2 are the tagged root, name
     * text and switch icon.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton btnBack;
    public final FrameLayout flContainer;
    public final ImageView switchIcon;
    private final RelativeLayout root;
    public final LinearLayout buttonBar;
    private EnwaveDevice mDevice;
    /**
     * Set only through setVariable with BR.handler. It has no listener slot and no dirty bit, so
     * setting it schedules no pass.
     */
    private DeviceControl mHandler;
    private LampState mLamp;
    private long mDirtyFlags;
    private final TextView nameText;
    public final RadioButton rbBright;
    public final RadioButton rbColor;
    public final RadioButton rbMore;
    public final RadioButton rbTemper;
    public final RadioGroup rgOperation;
    public final RelativeLayout titleBar;

    private LightControlBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two listener slots: 0 for the device and 1 for the lamp.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        // Twelve views: the root, the name text and the switch icon at 0 to 2, and the nine ids of
        // sViewsWithIds at 3 to 11.
        Object[] bindings = LightControlBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnBack = (ImageButton) bindings[4];
        this.flContainer = (FrameLayout) bindings[11];
        this.switchIcon = (ImageView) bindings[2];
        // Binding tags are cleared on the three tagged views once they have been found.
        this.switchIcon.setTag(null);
        // Taken from the view with id llbt at index 5.
        this.buttonBar = (LinearLayout) bindings[5];
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.rbBright = (RadioButton) bindings[7];
        this.rbColor = (RadioButton) bindings[8];
        this.rbMore = (RadioButton) bindings[10];
        this.rbTemper = (RadioButton) bindings[9];
        this.rgOperation = (RadioGroup) bindings[6];
        this.titleBar = (RelativeLayout) bindings[3];
        this.setRootTag(root);
        synchronized (this) {
            // Bit 32 is in both masks of executeBindings() (41, 50), so the first pass fills the name
            // and the icon before any variable is set.
            this.mDirtyFlags = 32;
        }
        // Schedules the first pass instead of running it in the constructor.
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
            // Overwrites any pending bits with 32, which both masks contain.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an unknown id. A value of the wrong type for BR.lamp, BR.handler or
        // BR.state fails its cast with a ClassCastException.
        boolean variableSet = true;
        if (BR.lamp == variableId) {
            this.setDevice((EnwaveDevice) variable);
        } else if (BR.handler == variableId) {
            this.mHandler = (DeviceControl) variable;
        } else if (BR.state == variableId) {
            this.setLamp((LampState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Registers the device in slot 0 so its property changes reach onChangeDevice, then sets bit 1
     * and schedules a pass. A null device gives a null title.
     */
    public void setDevice(EnwaveDevice Device) {
        this.updateRegistration(0, Device);
        this.mDevice = Device;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(BR.lamp);
        super.requestRebind();
    }

    /**
     * Same pattern in slot 1 with bit 2. A null lamp reads as state1 0 and shows the off icon.
     */
    public void setLamp(LampState Lamp) {
        this.updateRegistration(1, Lamp);
        this.mLamp = Lamp;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        this.notifyPropertyChanged(BR.state);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int index) {
        switch (localFieldId) {
            case 0:
                return this.onChangeDevice(index);
            case 1:
                return this.onChangeLamp(index);
        }
        return false;
    }

    /**
     * BR._all sets bit 1 and BR.name sets bit 8. Other device properties schedule nothing.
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
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * BR._all sets bit 2 and BR.state1 sets bit 16. Other lamp properties are ignored.
     */
    private boolean onChangeLamp(int index) {
        if (index == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        if (index == BR.state1) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    // Applies the pending changes to the device name and the switch icon.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String name = null;
        LampState lamp = null;
        Drawable switchIconIcon = null;
        boolean isOn = false;
        int state1 = 0;
        // Snapshotting and clearing under one lock keeps bits set during this pass for the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        EnwaveDevice device = this.mDevice;
        lamp = this.mLamp;
        // Example: a name callback sets bit 8. 8 & 41 is 8, so the name is read again, while 8 &
        // 50 is 0, so the icon is left as it is.
        if ((dirtyFlags & 41) != 0) {
            // With no device, the name stays null.
            if (device != null) {
                name = device.getName();
            }
        }
        if ((dirtyFlags & 50) != 0) {
            // Only state1 equal to 1 shows the on icon. A null lamp, 0 or any other value shows
            // the off icon.
            state1 = (lamp != null) ? lamp.getState1() : 0;
            isOn = state1 == 1;
            if ((dirtyFlags & 50) != 0) {
                if (isOn) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            // Both drawables are resolved through the switch icon view each time the icon mask is
            // hit.
            switchIconIcon = isOn ? getDrawableFromResource(this.switchIcon, R.drawable.ic_switch_p) : getDrawableFromResource(this.switchIcon, R.drawable.ic_switch_n);
        }
        if ((dirtyFlags & 50) != 0) {
            this.switchIcon.setImageDrawable(switchIconIcon);
        }
        if ((dirtyFlags & 41) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    /**
     * Throws unless the view carries the activity_light_control layout tag, so a binding is never
     * built over another layout.
     */
    public static LightControlBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_light_control_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LightControlBinding(bindingComponent, view);
    }

    static {
        // There are no included layouts; only the id table is filled.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.btn_back, 4);
        sViewsWithIds.put(R.id.llbt, 5);
        sViewsWithIds.put(R.id.rg_operation, 6);
        sViewsWithIds.put(R.id.rb_bright, 7);
        sViewsWithIds.put(R.id.rb_color, 8);
        sViewsWithIds.put(R.id.rb_temper, 9);
        sViewsWithIds.put(R.id.rb_more, 10);
        sViewsWithIds.put(R.id.fl_container, 11);
    }
}
