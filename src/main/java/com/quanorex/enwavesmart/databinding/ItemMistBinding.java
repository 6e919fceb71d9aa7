/*
 * Binds a mist on/off card: a title taken from a MoreOperation, two radio buttons checked
 * according to LampState's state13, and click listeners that forward to a DeviceControl. The state
 * and the operation are observed through slots 0 and 1. The presenter is stored without being
 * observed, so only a new setVariable call changes it. Each source sets its own bits in
 * dirtyFlags. executeBindings takes and clears them under the lock and updates only the check
 * states, the listeners or the title, according to the matching masks. One MistClickHandler is
 * kept and reused across passes.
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
import com.quanorex.enwavesmart.control.DeviceControl;

public final class ItemMistBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final RadioButton rbMistOff;
    public final RadioButton rbMistOn;
    private final CardView cardView;
    private final TextView tvTitle;
    public final RadioGroup rgMist;
    private DeviceControl presenter;
    private LampState lampState;
    private MoreOperation moreOperation;
    private ItemMistBinding.MistClickHandler clickHandler;
    /**
     * Bit meanings: 0x1 state replaced, 0x2 operation replaced, 0x4 presenter replaced, 0x8
     * state13 changed, 0x10 name changed, 0x20 full refresh.
     */
    private long dirtyFlags = -1;

    static {
        sViewsWithIds = new SparseIntArray();
        // rg_mist has no binding expression, so it is found by id and placed at index 4.
        sViewsWithIds.put(com.quanorex.enwavesmart.R.id.rg_mist, 4);
    }

    private ItemMistBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots: 0 for the lamp state and 1 for the operation.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rbMistOff = (RadioButton) bindings[3];
        this.rbMistOff.setTag(null);
        this.rbMistOn = (RadioButton) bindings[2];
        this.rbMistOn.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.rgMist = (RadioGroup) bindings[4];
        setRootTag(root);
        synchronized(this) {
            // 0x20 is in every mask of executeBindings (0x24, 0x29, 0x32), so the first pass sets
            // the checks, the listeners and the title.
            this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            // The presenter gets no updateRegistration call, so only a new setVariable call
            // refreshes the listeners.
            this.presenter = (DeviceControl) variable;
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(BR.handler);
            super.requestRebind();
        }
        else if (BR.state == variableId) {
            LampState state = (LampState) variable;
            // Slot 0 means the state's property changes reach onChangeLampState through
            // onFieldChange.
            updateRegistration(0, state);
            this.lampState = state;
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BR.state);
            super.requestRebind();
        }
        else if (BR.operation == variableId) {
            MoreOperation operation = (MoreOperation) variable;
            // Slot 1 means the operation's property changes reach onChangeMoreOperation.
            updateRegistration(1, operation);
            this.moreOperation = operation;
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(BR.operation);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
    
        return variableSet;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int index) {
        // Dispatches by slot number. A callback from any unregistered slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLampState(index);
            case 1 :
                return onChangeMoreOperation(index);
        }
        return false;
    }

    // Marks the parts of the layout that depend on the changed property of the lamp state.
    private boolean onChangeLampState(int localVariableId) {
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
            case BR.state13: {
                synchronized(this) {
                    this.dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
    }

    // Marks the parts of the layout that depend on the changed property of the operation.
    private boolean onChangeMoreOperation(int localVariableId) {
        switch (localVariableId) {
            default: {
                return false;
            }
            case BR._all: {
                synchronized(this) {
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.name: {
                synchronized(this) {
                    this.dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so concurrent changes go to the next
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean onOff = false;
        DeviceControl localPresenter = this.presenter;
        LampState localLampState1 = this.lampState;
        MoreOperation localMore = this.moreOperation;
        boolean closeOff = false;
        ItemMistBinding.MistClickHandler handler;
        // 0x24 is presenter replaced or full refresh. With a null presenter, handler stays null
        // and the later setOnClickListener calls remove the listeners.
        if ((dirtyFlags & 0x24L) != 0L && localPresenter != null) {
            ItemMistBinding.MistClickHandler reusedHandler;
            // The handler is created once and only its presenter is swapped, so rebinding
            // allocates no new listener.
            if (clickHandler == null) {
                reusedHandler = new ItemMistBinding.MistClickHandler();
                clickHandler = reusedHandler;
            } else {
                reusedHandler = clickHandler;
            }
            reusedHandler.presenter = localPresenter;
            handler = localPresenter == null ? null : reusedHandler;
        } else {
            handler = null;
        }
        if ((dirtyFlags & 0x29L) != 0L) {
            int state13;
            if (localLampState1 != null) {
                state13 = localLampState1.getState13();
            } else {
                state13 = 0;
            }
            // For example, state13 = 1 checks on and unchecks off, and state13 = 2 does the
            // reverse. Any other value, including 0 from a null state, unchecks both.
            onOff = state13 == 1;
            closeOff = state13 == 2;
        }
        // 0x32 is operation replaced, name changed or full refresh. A null operation gives a null
        // title.
        String moreName = (dirtyFlags & 0x32L) != 0L && localMore != null ? localMore.getName() : null;
        if ((dirtyFlags & 0x29L) != 0L) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbMistOff, closeOff);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.rbMistOn, onOff);
        }
        if ((dirtyFlags & 0x24L) != 0L) {
            rbMistOff.setOnClickListener(handler);
            rbMistOn.setOnClickListener(handler);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, moreName);
        }
    }

    public static ItemMistBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not the item_mist layout tag throws a RuntimeException that shows
        // the actual tag.
        if (!"layout/item_mist_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMistBinding(bindingComponent, view);
    }

    /**
     * Forwards each click to the presenter; executeBindings() attaches it only after giving it a
     * presenter.
     */
    public static final class MistClickHandler implements View.OnClickListener {
        /**
         * Package-visible, so executeBindings sets it directly on the reused instance.
         */
        DeviceControl presenter;

        @Override
        public final void onClick(View view) {
            presenter.handleClick(view);
        }
    }

}
