/*
 * Binds one device row of a list to an EnwaveDevice, showing its name, online state, mesh number,
 * type name, timer text and a layout that depends on the device's last flag. setVariable(lamp)
 * stores the device and observes it through slot 0. Its property changes come back through
 * onFieldChange and onChangeDevice, which set one bit per property in dirtyFlags. requestRebind
 * schedules executeBindings, which takes and clears those bits under the object lock and updates
 * only the views whose masks share a bit with them. bind() checks the root view's tag before
 * building the binding.
 */
package com.quanorex.enwavesmart.databinding;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.EnwaveDevice;
import com.quanorex.enwavesmart.R;
import com.zhy.autolayout.AutoRelativeLayout;

public final class ItemLampListBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the three views that have no binding expression (tv_more, pb_wait, llName)
     * to their slots 8, 9 and 10 in the array that mapBindings fills, so mapBindings can find them
     * by id instead of by tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivOnline;
    public final LinearLayout nameLayout;
    private final CardView cardView;
    private final TextView tvName;
    public final AutoRelativeLayout lastLayout;
    public final TextView tvStatus;
    public final ImageView ivMore;
    public final TextView tvTimer;
    public final TextView tvType;
    private EnwaveDevice device;
    /**
     * Bit meanings: 0x1 device replaced or all its properties changed, 0x2 last, 0x4 isOnline, 0x8
     * name, 0x10 meshNum, 0x20 typeName, 0x40 timerInfo, 0x80 full refresh. The constructor
     * overwrites the initial -1 with 0x80.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_more, 8);
        sViewsWithIds.put(R.id.pb_wait, 9);
        sViewsWithIds.put(R.id.llName, 10);
    }

    private ItemLampListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots, and it matches the single updateRegistration(0,
        // ...) call in setVariable.
        super(bindingComponent, root, 1);
        // Allocates 11 slots: indices 0 to 7 are views tagged for binding expressions, and 8 to 10
        // come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.ivOnline = (ImageView) bindings[3];
        // Clears the binding tag that mapBindings used to locate this view. Views found by id,
        // such as waitProgress and ivMore, need no clearing.
        this.ivOnline.setTag(null);
        this.nameLayout = (LinearLayout) bindings[10];
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        this.tvMesh = (TextView) bindings[5];
        this.tvMesh.setTag(null);
        this.waitProgress = (ProgressBar) bindings[9];
        this.lastLayout = (AutoRelativeLayout) bindings[2];
        this.lastLayout.setTag(null);
        this.tvStatus = (TextView) bindings[4];
        this.tvStatus.setTag(null);
        this.ivMore = (ImageView) bindings[8];
        this.tvTimer = (TextView) bindings[7];
        this.tvTimer.setTag(null);
        this.tvType = (TextView) bindings[6];
        this.tvType.setTag(null);
        // Stores this binding on the root view so that later lookups on that view return this
        // object.
        setRootTag(root);
        // 0x80 is in every mask of executeBindings(), so the first pass evaluates and applies every
        // expression.
        synchronized(this) {
            this.dirtyFlags = 0x80L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        // dirtyFlags is written by property callbacks and read by executeBindings, so every read
        // and read-modify-write of it holds this lock.
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any pending bits rather than adding to them, which loses nothing because
            // 0x80 is in every mask of executeBindings.
            this.dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    public final ProgressBar waitProgress;

    private final TextView tvMesh;

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only BR.lamp is accepted, and any other id returns false so the caller knows this layout
        // has no such variable.
        boolean variableSet = true;
        if (BR.lamp == variableId) {
            EnwaveDevice device = (EnwaveDevice) variable;
            // Moves the slot-0 observer from the previous device to this one, so later property
            // changes of this device arrive as onFieldChange(0, ...).
            updateRegistration(0, device);
            this.device = device;
            synchronized(this) {
                // 0x1 is in every mask of executeBindings, so a new device refreshes all bound
                // views.
                this.dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BR.lamp);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
    
        return variableSet;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int index) {
        // localFieldId is the slot number given to updateRegistration, and slot 0 is the only slot
        // this class registers.
        switch (localFieldId) {
            case 0 :
                return onChangeDevice(index);
        }
        return false;
    }

    // Marks the parts of the layout that depend on the changed property of the device.
    private boolean onChangeDevice(int localVariableId) {
        // Returns true only when it set a bit, which tells the base class a rebind is needed. A
        // property id not listed here returns false and leaves the flags as they were.
        switch (localVariableId) {
            default: {
                return false;
            }
            case BR._all: {
                synchronized(this) {
                    this.dirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.last: {
                synchronized(this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.isOnline: {
                synchronized(this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
            }
            case BR.name: {
                synchronized(this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.meshNum: {
                synchronized(this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
            }
            case BR.typeName: {
                synchronized(this) {
                    this.dirtyFlags |= 0x20L;
                }
                return true;
            }
            case BR.timerInfo: {
                synchronized(this) {
                    this.dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a change that arrives while the
            // views are being updated sets fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int lastLayoutVisibility = 0;
        EnwaveDevice localDevice = this.device;
        Drawable statusDrawable = null;
        int onlineVisibility = 0;
        int timerVisibility = 0;
        String timerInfo = null;
        int nameVisibility = 0;
        String typeName;
        String name;
        String meshNum;
        // 0xff covers the eight input bits. When none of them is set, nothing is read from the
        // device and the string values stay null.
        if ((dirtyFlags & 0xffL) != 0L) {
            // 0x89 is 0x80 | 0x8 | 0x1. For example, a device that fires BR.name sets only 0x8, so
            // only the name is read and written.
            if ((dirtyFlags & 0x89L) != 0L && localDevice != null) {
                name = localDevice.getName();
            } else {
                name = null;
            }
            if ((dirtyFlags & 0xa1L) != 0L && localDevice != null) {
                typeName = localDevice.getTypeName();
            } else {
                typeName = null;
            }
            // 0x83 is full refresh, last or device. For example, last = true gives nameVisibility
            // VISIBLE and lastLayoutVisibility GONE, and a null device counts as last = false.
            if ((dirtyFlags & 0x83L) != 0L) {
                boolean last;
                if (localDevice != null) {
                    last = localDevice.isLast();
                } else {
                    last = false;
                }
                if ((dirtyFlags & 0x83L) != 0L) {
                    if (last) {
                        // These bits above 0xff record which branch was taken. No later mask in
                        // this method tests them.
                        dirtyFlags = dirtyFlags | 0x200L | 0x20000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x100L | 0x10000L;
                    }
                }
                lastLayoutVisibility = last ? View.GONE : View.VISIBLE;
                nameVisibility = last ? View.VISIBLE : View.GONE;
            } else {
                nameVisibility = 0;
            }
            // 0x85 is full refresh, isOnline or device. A null device counts as offline, which
            // hides ivOnline and picks the offline drawable.
            if ((dirtyFlags & 0x85L) != 0L) {
                boolean isOnline;
                if (localDevice != null) {
                    isOnline = localDevice.getIsOnline();
                } else {
                    isOnline = false;
                }
                if ((dirtyFlags & 0x85L) != 0L) {
                    if (isOnline) {
                        dirtyFlags = dirtyFlags | 0x800L | 0x2000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x400L | 0x1000L;
                    }
                }
                if (isOnline) {
                    // The chosen drawable becomes the left compound drawable of tvStatus further
                    // down.
                    statusDrawable = getDrawableFromResource(tvStatus, R.drawable.ic_online);
                } else {
                    statusDrawable = getDrawableFromResource(tvStatus, R.drawable.ic_offline);
                }
                onlineVisibility = isOnline ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc1L) != 0L) {
                if (localDevice != null) {
                    timerInfo = localDevice.getTimerInfo();
                }
                boolean noTimer;
                if (timerInfo != null) {
                    // The timer is hidden only when the text equals exactly "No timer set.". A
                    // null timer text leaves tvTimer visible with null text.
                    noTimer = timerInfo.equals("No timer set.");
                } else {
                    noTimer = false;
                }
                if ((dirtyFlags & 0xc1L) != 0L) {
                    if (noTimer) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                timerVisibility = noTimer ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x91L) != 0L) {
                // A null device gives the text "0".
                meshNum = String.valueOf(localDevice != null ? localDevice.getMeshNum() : 0);
            } else {
                meshNum = null;
            }
        } else {
            name = null;
            typeName = null;
            meshNum = null;
        }
        if ((dirtyFlags & 0x85L) != 0L) {
            ivOnline.setVisibility(onlineVisibility);
            if (statusDrawable != null) {
                // setCompoundDrawables draws a drawable with its current bounds, so without this
                // call the icon could have zero size.
                statusDrawable.setBounds(0, 0, statusDrawable.getIntrinsicWidth(), statusDrawable.getIntrinsicHeight());
            }
            // Reads the existing compound drawables so that the top, right and bottom ones are
            // kept and only the left one is replaced.
            Drawable[] compoundDrawables = tvStatus.getCompoundDrawables();
            tvStatus.setCompoundDrawables(statusDrawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
        }
        if ((dirtyFlags & 0x83L) != 0L) {
            tvName.setVisibility(nameVisibility);
            lastLayout.setVisibility(lastLayoutVisibility);
        }
        if ((dirtyFlags & 0x91L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(tvMesh, meshNum);
        }
        if ((dirtyFlags & 0x89L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(tvStatus, name);
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(tvTimer, timerInfo);
            tvTimer.setVisibility(timerVisibility);
        }
        if ((dirtyFlags & 0xa1L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(tvType, typeName);
        }
    }

    public static ItemLampListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The layout's inflation gives the root this tag. A view with any other tag throws a
        // RuntimeException that shows the actual tag.
        if (!"layout/item_lamp_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLampListBinding(bindingComponent, view);
    }
}
