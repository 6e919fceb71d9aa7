/*
 * Binds a backlight card to a lamp state, an operation and a click handler. The state1 value picks
 * the on or off drawable for the icon, the operation's name fills nameView, and the icon forwards
 * clicks to the handler. setVariable records state (0x1), operation (0x2) and handler (0x4), the
 * change callbacks add 0x8 for state1 and 0x10 for name, and 0x20 marks a full refresh.
 * executeBindings() takes and clears these under a lock, then applies only the listener (0x24),
 * image (0x29) or name (0x32) blocks whose mask they hit.
 */
package com.quanorex.enwavesmart.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.LampState;
import com.quanorex.enwavesmart.Bean.MoreOperation;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.control.DeviceControl;

public final class BackLightBinding extends android.databinding.ViewDataBinding {
    public final ImageView icon;
    private LampState lampState;
    private MoreOperation operation;
    private DeviceControl handler;
    private long dirtyFlags = -1;
    private final CardView cardView;
    private final TextView nameView;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is located by id, so all three views are found through binding tags and each has
        // its tag cleared.
        sViewsWithIds = null;
    }

    private BackLightBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 2);
        // Three slots: 0 is the card, 1 the name view and 2 the icon.
        final Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[2];
        this.icon.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // 0x20 is in every mask of executeBindings() (0x24, 0x29, 0x32), so the first pass sets
            // listener, the image and the name.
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
            // 0x20 alone lies in every mask, so reassigning it forces the listener, image and name
            // to be applied again.
            this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.handler :
                this.handler = (DeviceControl) variable;
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                notifyPropertyChanged(BR.handler);
                super.requestRebind();
                return true;
            case BR.state :
                // Local id 0 makes this lamp state's notifications reach onChangeLampState.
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
            // A state1 change sets 0x8, which is only in 0x29, so just the drawable is chosen
            // again.
            case BR.state1: {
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
            // 0x10 is only in 0x32, so a name change re-reads the text and leaves the icon and its
            // listener alone.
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
        DeviceControl handler = this.handler;
        int lampStateState1 = 0;
        LampState lampState = this.lampState;
        java.lang.String operationName = null;
        boolean isState1 = false;
        MoreOperation operation = this.operation;
        android.graphics.drawable.Drawable iconDrawable = null;
        android.view.View.OnClickListener handlerAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x24L) != 0) {



                // A null handler leaves the listener null, so setOnClickListener(null) later
                // clears the icon's click handling.
                if (handler != null) {
                    // read handler::handleClick
                    if (clickListener == null) {
                        clickListener = new ClickListener();
                    }
                    clickListener.handler = handler;
                    handlerAndroidViewViewOnClickListener = clickListener;
                }
        }
        if ((dirtyFlags & 0x29L) != 0) {


                // With no lamp state, state1 stays 0 and the off drawable is chosen.
                if (lampState != null) {
                    // read lampState.state1
                    lampStateState1 = lampState.getState1();
                }


                // read lampState.state1 == 1
                isState1 = (lampStateState1) == (1);
            if((dirtyFlags & 0x29L) != 0) {
                if(isState1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read lampState.state1 == 1 ? @drawable/btn_backlight_on : @drawable/btn_backlight_off
                iconDrawable = isState1 ? getDrawableFromResource(icon, R.drawable.btn_backlight_on) : getDrawableFromResource(icon, R.drawable.btn_backlight_off);
        }
        if ((dirtyFlags & 0x32L) != 0) {


                if (operation != null) {
                    // read operation.name
                    operationName = operation.getName();
                }
        }
        if ((dirtyFlags & 0x24L) != 0) {

            this.icon.setOnClickListener(handlerAndroidViewViewOnClickListener);
        }
        // Example: state1 = 1 sets btn_backlight_on; 0 or any other value sets btn_backlight_off.
        if ((dirtyFlags & 0x29L) != 0) {

            this.icon.setImageDrawable(iconDrawable);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, operationName);
        }
    }
    public static BackLightBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or mismatched root tag throws RuntimeException instead of building a binding.
        if (!"layout/item_back_light_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BackLightBinding(bindingComponent, view);
    }
    /**
     * Forwards clicks to handler.handleClick. executeBindings() sets a handler, then attaches this
     * listener.
     */
    public static final class ClickListener implements android.view.View.OnClickListener{
        DeviceControl handler;

        @Override
        public void onClick(android.view.View arg0) {
            // The clicked icon view is passed on as the argument.
            this.handler.handleClick(arg0);
        }
    }
    /**
     * Created on first need in executeBindings() and then kept and reused for this binding.
     */
    private ClickListener clickListener;
}
