/*
 * Binds a brightness card to a lamp state and an operation: the lamp's state3 value drives the
 * SeekBar progress and the operation's name fills the label. The two icons are only located by id
 * and exposed, and a handler can be set but no view uses it. State changes raise 0x1 or 0x8 and
 * operation changes raise 0x2 or 0x10. executeBindings() clears the flags under a lock, then
 * updates the label on mask 0x32 and the bar on mask 0x29.
 */
package com.quanorex.enwavesmart.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.LampState;
import com.quanorex.enwavesmart.Bean.MoreOperation;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.control.DeviceControl;

public final class BrightBinding extends android.databinding.ViewDataBinding {
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final SeekBar brightnessBar;
    private LampState lampState;
    private MoreOperation operation;
    private DeviceControl handler;
    private long dirtyFlags = -1;
    private final CardView cardView;
    private final TextView labelView;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // iv_1 and iv_2 are located by view id into slots 3 and 4; unlike the tag-found views,
        // they keep their tags.
        sViewsWithIds.put(R.id.iv_1, 3);
        sViewsWithIds.put(R.id.iv_2, 4);
    }

    private BrightBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 2);
        // Five slots: 0 is the card, 1 the label, 2 the seek bar, and 3 and 4 the icons.
        final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.iconFirst = (ImageView) bindings[3];
        this.iconSecond = (ImageView) bindings[4];
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.labelView = (TextView) bindings[1];
        this.labelView.setTag(null);
        this.brightnessBar = (SeekBar) bindings[2];
        this.brightnessBar.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // 0x20 is in both masks of executeBindings() (0x29, 0x32), so the first pass sets the label
            // and the progress.
            dirtyFlags = 0x20L;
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
            // 0x20 lies in both masks, so the next pass re-applies both label and progress.
            this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.handler :
                // handler is only stored: no dirty bit is set, executeBindings() never reads it.
                this.handler = (DeviceControl) variable;
                return true;
            case BR.state :
                // Local id 0 routes this lamp state's change notices to onChangeLampState.
                updateRegistration(0, (LampState) variable);
                this.lampState = (LampState) variable;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyPropertyChanged(BR.state);
                super.requestRebind();
                return true;
            case BR.operation :
                updateRegistration(1, (MoreOperation) variable);
                this.operation = (MoreOperation) variable;
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                notifyPropertyChanged(BR.operation);
                super.requestRebind();
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int variableId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLampState(variableId);
            case 1 :
                return onChangeOperation(variableId);
        }
        return false;
    }
    private boolean onChangeLampState(int variableId) {
        switch (variableId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            // A state3 change sets 0x8, which is only in 0x29, so the progress is read again while
            // the label is left alone.
            case BR.state3: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeOperation(int variableId) {
        switch (variableId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            // A name change sets 0x10, which is only in 0x32, so only the label is refreshed.
            case BR.name: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String operationName = null;
        LampState lampState = this.lampState;
        MoreOperation operation = this.operation;
        int lampStateState3 = 0;

        if ((dirtyFlags & 0x29L) != 0) {


                // A null lamp state leaves the value at 0, so the bar is moved to 0.
                if (lampState != null) {
                    // read lampState.state3
                    lampStateState3 = lampState.getState3();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {


                if (operation != null) {
                    // read operation.name
                    operationName = operation.getName();
                }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, operationName);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // only touch the bar when the progress actually differs
            SeekBar bar = this.brightnessBar;
            // Example: with progress already 40 and state3 at 40, nothing is called; with state3
            // at 55, the bar moves to 55. SeekBar clamps values outside its range.
            if (lampStateState3 != bar.getProgress()) {
                bar.setProgress(lampStateState3);
            }
        }
    }
    public static BrightBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or mismatched root tag throws RuntimeException instead of building a binding.
        if (!"layout/item_bright_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrightBinding(bindingComponent, view);
    }

}
