/*
 * Keeps the activity_ankee_cct layout in step with a device and a lamp state: the device's name
 * fills the title text, and the lamp's state9 value picks the on or off switch icon. bind() checks
 * the root view's tag and builds the binding, which maps the views and schedules a first pass.
 * setDevice and setLamp, or setVariable with BR.lamp or BR.state, store a variable, register it
 * for property callbacks and set a dirty bit. Later callbacks arrive through onFieldChange and set
 * more bits. executeBindings takes and clears the bits under the object's lock and rewrites only
 * the views whose mask a bit hits.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.quanorex.enwavesmart.R;

/**
 * Dirty bits in mDirtyFlags: 1 means the device was replaced, 2 the lamp was replaced, 4 the
 * device name changed, 8 the lamp's state9 changed, and 16 asks for a full refresh. The name mask
 * 21 is 1|4|16 and the icon mask 26 is 2|8|16.
 */
public final class AnkeeCctBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a layout id to its index in the array that mapBindings returns. Indices 0 to 2 are kept
     * for the root, the name text and the switch icon, which are found through their binding tags
     * instead.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageButton btnFinishSetup;
    public final FrameLayout frMore;
    public final FrameLayout frTemp;
    private EnwaveDevice mDevice;
    private LampState mLamp;
    /**
     * Set under synchronized (this) by the setters, the property callbacks and invalidateAll, and
     * cleared by executeBindings.
     */
    private long mDirtyFlags;
    public final ImageView switchIcon;
    private final LinearLayout root;
    private final TextView nameText;
    public final ScrollView scrollView;
    public final RelativeLayout titleBar;

    private AnkeeCctBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two listener slots, 0 for the device and 1 for the lamp, matching the
        // updateRegistration calls below.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1L;
        // Eight views: the three tagged ones at 0 to 2 and the five ids from sViewsWithIds at 3 to
        // 7.
        Object[] bindings = AnkeeCctBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.btnFinishSetup = (ImageButton) bindings[4];
        this.frMore = (FrameLayout) bindings[7];
        this.frTemp = (FrameLayout) bindings[6];
        this.switchIcon = (ImageView) bindings[2];
        // Once a tagged view has been found, its binding tag is cleared so the view's tag is free
        // again.
        this.switchIcon.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.scrollView = (ScrollView) bindings[5];
        this.titleBar = (RelativeLayout) bindings[3];
        // Stores this binding on the root view so it can be looked up from that view later.
        this.setRootTag(root);
        synchronized (this) {
            // Bit 16 is in both masks of executeBindings() (21, 26), so the first pass fills the name
            // and the icon even before any variable is set.
            this.mDirtyFlags = 16;
        }
        // Schedules the first executeBindings pass rather than running it inside the constructor.
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.lamp == variableId) {
            this.setDevice((EnwaveDevice) variable);
        } else if (BR.state == variableId) {
            this.setLamp((LampState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDevice(EnwaveDevice Device) {
        // Slot 0 is what onFieldChange routes to onChangeDevice.
        this.updateRegistration(0, Device);
        this.mDevice = Device;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        this.notifyPropertyChanged(BR.lamp);
        super.requestRebind();
    }

    /**
     * Same pattern as setDevice, using slot 1 and bit 2. A null lamp is accepted, and the next
     * pass then shows the off icon because state9 is read as 0.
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
     * BR._all counts as the whole device changing and sets bit 1, while BR.name sets only bit 4.
     * Any other property returns false, so it schedules no pass.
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
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * BR._all sets bit 2 and BR.state9 sets bit 8. Every other lamp property is ignored.
     */
    private boolean onChangeLamp(int index) {
        if (index == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        if (index == BR.state9) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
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
        int state9 = 0;
        // The bits are copied and cleared together under the lock. A change that arrives during
        // this pass therefore sets fresh bits and gets a pass of its own instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        EnwaveDevice device = this.mDevice;
        lamp = this.mLamp;
        // Example: a name callback sets bit 4. 4 & 21 is 4, so the name is read again, while 4 &
        // 26 is 0, so the icon is left alone.
        if ((dirtyFlags & 21) != 0) {
            // With no device, the name stays null and the title is set from null.
            if (device != null) {
                name = device.getName();
            }
        }
        if ((dirtyFlags & 26) != 0) {
            // A null lamp counts as state9 0. Only the value 1 shows the on icon; 0, 2 or any
            // other value shows the off icon.
            state9 = (lamp != null) ? lamp.getState9() : 0;
            isOn = state9 == 1;
            if ((dirtyFlags & 26) != 0) {
                if (isOn) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            // The drawable is fetched through the switch icon view every time the icon mask is
            // hit, even if the on/off result has not changed.
            switchIconIcon = isOn ? getDrawableFromResource(this.switchIcon, R.drawable.ic_switch_p) : getDrawableFromResource(this.switchIcon, R.drawable.ic_switch_n);
        }
        if ((dirtyFlags & 26) != 0) {
            this.switchIcon.setImageDrawable(switchIconIcon);
        }
        if ((dirtyFlags & 21) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    /**
     * The view must carry the tag of the activity_ankee_cct layout. Any other view, including one
     * with no tag, throws before a binding is built.
     */
    public static AnkeeCctBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_ankee_cct_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AnkeeCctBinding(bindingComponent, view);
    }

    static {
        // There are no included layouts, so no include table is needed.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.btn_finish_setup, 4);
        sViewsWithIds.put(R.id.scrollView, 5);
        sViewsWithIds.put(R.id.fr_temp, 6);
        sViewsWithIds.put(R.id.fr_more, 7);
    }
}
