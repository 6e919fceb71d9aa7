/*
 * Binds a timer card with four radio buttons to a lamp state, an operation and a click handler.
 * The lamp's state12 value picks which button is checked, the operation's name fills the title,
 * and all four buttons send clicks through one reused ClickListener to the handler. Each input
 * owns a dirty bit (state 0x1, operation 0x2, handler 0x4, state12 0x8, name 0x10), and 0x20 marks
 * a full refresh. executeBindings() clears the bits under a lock and runs only the blocks whose
 * mask they hit: 0x29 for the checks, 0x24 for the listeners, 0x32 for the title. The radio group
 * is exposed but not bound.
 */
package com.quanorex.enwavesmart.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.LampState;
import com.quanorex.enwavesmart.Bean.MoreOperation;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.control.DeviceControl;

public final class AromaTimerBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // rg_timer is located by view id into slot 6, becomes timerGroup and keeps its tag.
        sViewsWithIds.put(R.id.rg_timer, 6);
    }
    // views
    public final RadioButton rbState1;
    public final RadioButton rbState3;
    public final RadioButton rbState6;
    public final RadioButton rbState0;
    public final RadioGroup timerGroup;
    private final CardView cardView;
    private final TextView titleView;
    // variables
    private LampState lampState;
    private MoreOperation operation;
    private DeviceControl handler;
    // listeners
    private ClickListener clickListener;
    // runtime
    private long dirtyFlags = -1;

    private AromaTimerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2);
        // Seven slots: 0 is the card, 1 the title, 2 to 5 the radio buttons and 6 the id-mapped
        // group.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rbState1 = (RadioButton) bindings[2];
        this.rbState1.setTag(null);
        this.rbState3 = (RadioButton) bindings[3];
        this.rbState3.setTag(null);
        this.rbState6 = (RadioButton) bindings[4];
        this.rbState6.setTag(null);
        this.rbState0 = (RadioButton) bindings[5];
        this.rbState0.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.timerGroup = (RadioGroup) bindings[6];
        setRootTag(root);
        synchronized (this) {
            // 0x20 is in all three masks of executeBindings() (0x24, 0x29, 0x32), so the first pass
            // evaluates every branch.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is still waiting for executeBindings().
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x20 alone is enough because it lies in every mask.
            this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.handler :
                // Unlike the other two ids, handler is not registered for changes; only bit 0x4 records
                // the change.
                this.handler = (DeviceControl) variable;
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                notifyPropertyChanged(BR.handler);
                super.requestRebind();
                return true;
            case BR.state :
                // Local id 0 links this lamp state's change notices to onChangeLampState.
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
        // Local field 0 is the lampState registered as 0 and local field 1 is the operation registered
        // as 1.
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
            // A state12 change sets 0x8, which is only in 0x29, so the next pass re-checks the
            // buttons without touching the title or the listeners.
            case BR.state12: {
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
            // A name change sets 0x10, which is only in 0x32, so only the title is read again.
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
        int lampStateState12 = 0;
        boolean isState112f0 = false;
        boolean isState012f0 = false;
        android.view.View.OnClickListener handlerAndroidViewViewOnClickListener = null;
        boolean isState612f0 = false;
        boolean isState312f0 = false;
        java.lang.String operationName = null;

        DeviceControl handler = this.handler;
        LampState lampState = this.lampState;
        MoreOperation operation = this.operation;

        // Example: setting only the handler gives flags 0x4. 0x4 & 0x24 is non-zero, while 0x4 &
        // 0x29 and 0x4 & 0x32 are zero, so only the listeners are reattached.
        if ((dirtyFlags & 0x24L) != 0) {



                // With a null handler the listener stays null, and the later
                // setOnClickListener(null) calls remove click handling from all four buttons.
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


                // A null lamp state leaves state12 at 0, so the 0 button ends up checked.
                if (lampState != null) {
                    // read lampState.state12
                    lampStateState12 = lampState.getState12();
                }


                // read lampState.state12 == 1
                isState112f0 = (lampStateState12) == (1);
                // read lampState.state12 == 0
                isState012f0 = (lampStateState12) == (0);
                // read lampState.state12 == 6
                isState612f0 = (lampStateState12) == (6);
                // read lampState.state12 == 3
                isState312f0 = (lampStateState12) == (3);
        }
        if ((dirtyFlags & 0x32L) != 0) {


                if (operation != null) {
                    // read operation.name
                    operationName = operation.getName();
                }
        }
        // Example: state12 = 3 gives false, true, false and false for the 1, 3, 6 and 0 buttons. A
        // value outside 0, 1, 3 and 6 unchecks all four.
        if ((dirtyFlags & 0x29L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbState1, isState112f0);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbState3, isState312f0);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbState6, isState612f0);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbState0, isState012f0);
        }
        if ((dirtyFlags & 0x24L) != 0) {

            this.rbState1.setOnClickListener(handlerAndroidViewViewOnClickListener);
            this.rbState3.setOnClickListener(handlerAndroidViewViewOnClickListener);
            this.rbState6.setOnClickListener(handlerAndroidViewViewOnClickListener);
            this.rbState0.setOnClickListener(handlerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, operationName);
        }
    }
    public static AromaTimerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag or a tag from any other layout fails here and throws before a binding is
        // built.
        if (!"layout/item_aroma_timer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AromaTimerBinding(bindingComponent, view);
    }
    /**
     * Forwards the clicked view to handler.handleClick. executeBindings() attaches it only after
     * giving it a non-null handler.
     */
    public static final class ClickListener implements android.view.View.OnClickListener {
        /**
         * Package-private; it is overwritten on each pass that hits the 0x24 mask with a non-null
         * handler.
         */
        DeviceControl handler;

        @Override
        public void onClick(android.view.View arg0) {
            this.handler.handleClick(arg0);
        }
    }

}
