/*
 * Binds a scene card that has four radio buttons and a title. All four buttons share one
 * SceneClickHandler, which passes the clicked view to DeviceControl.handleClick. The title comes
 * from a MoreOperation observed through slot 1, whose replacement or name change sets bits in
 * dirtyFlags. Setting the presenter sets its own bit. executeBindings takes and clears the flags
 * under the lock, then updates the listeners and the title only when their masks match.
 */
package com.quanorex.enwavesmart.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.LampState;
import com.quanorex.enwavesmart.Bean.MoreOperation;
import com.quanorex.enwavesmart.control.DeviceControl;

public final class ItemSceneBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final RadioButton rbOne;
    public final RadioButton rbTwo;
    public final RadioButton rbThree;
    public final RadioButton rbFour;
    private final CardView cardView;
    private final TextView tvName;
    private DeviceControl presenter;
    private LampState lampState;
    private MoreOperation moreOperation;
    private SceneClickHandler clickHandler;
    /**
     * Bit meanings used by the masks: 0x2 operation replaced, 0x4 presenter replaced, 0x8 name
     * changed, 0x10 full refresh.
     */
    private long dirtyFlags = -1;

    static {
        // Null because every bound view is found by its binding tag.
        sViewsWithIds = null;
    }

    private ItemSceneBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots, with slot 1 holding the operation.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rbOne = (RadioButton) bindings[3];
        this.rbOne.setTag(null);
        this.rbTwo = (RadioButton) bindings[2];
        this.rbTwo.setTag(null);
        this.rbThree = (RadioButton) bindings[4];
        this.rbThree.setTag(null);
        this.rbFour = (RadioButton) bindings[5];
        this.rbFour.setTag(null);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // 0x10 is in both masks of executeBindings() (0x14, 0x1a), so the first pass sets the
            // listeners and the title.
            this.dirtyFlags = 0x10L;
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
            // Replaces pending bits with 0x10, which both output masks include, so nothing pending
            // is lost.
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.handler == variableId) {
            // Not registered as observable. New listeners appear only after another setVariable
            // call or invalidateAll.
            this.presenter = (DeviceControl) variable;
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(BR.handler);
            super.requestRebind();
        }
        else if (BR.state == variableId) {
            this.lampState = (LampState) variable;
        }
        else if (BR.operation == variableId) {
            MoreOperation operation = (MoreOperation) variable;
            // Slot 1 routes the operation's property changes to onChangeMoreOperation.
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
        switch (localFieldId) {
            case 0 :
                return onChangeLampState(index);
            case 1 :
                return onChangeMoreOperation(index);
        }
        return false;
    }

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
        }
    }

    // Marks the parts of the layout that depend on the changed property of the operation.
    private boolean onChangeMoreOperation(int localVariableId) {
        // BR._all marks the whole operation (0x2), and BR.name marks just the title (0x8). Other
        // ids return false and cause no rebind.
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
                    this.dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
    }

    @Override
    protected final void executeBindings() {
        String moreName = null;
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clears under the same lock that setVariable and the callbacks use, so a concurrent
            // flag write is either included here or kept for the next pass.
            this.dirtyFlags = 0L;
        }
        DeviceControl localPresenter = this.presenter;
        MoreOperation localMore = this.moreOperation;
        SceneClickHandler handler;
        // 0x14 is presenter replaced or full refresh. Without a presenter the handler stays null,
        // which clears the buttons' listeners.
        if ((dirtyFlags & 0x14L) != 0L && localPresenter != null) {
            // One listener object is kept for the life of the binding, and only its presenter
            // changes.
            if (clickHandler == null) {
                handler = new SceneClickHandler();
                clickHandler = handler;
            } else {
                handler = clickHandler;
            }
            handler.presenter = localPresenter;
            if (localPresenter == null) {
                handler = null;
            }
        } else {
            handler = null;
        }
        // 0x1a is operation replaced, name changed or full refresh. A null operation leaves the
        // title null.
        if ((dirtyFlags & 0x1aL) != 0L && localMore != null) {
            moreName = localMore.getName();
        }
        if ((dirtyFlags & 0x14L) != 0L) {
            // All four buttons share one listener, and handleClick receives the clicked view to
            // tell them apart.
            rbOne.setOnClickListener(handler);
            rbTwo.setOnClickListener(handler);
            rbThree.setOnClickListener(handler);
            rbFour.setOnClickListener(handler);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(tvName, moreName);
        }
    }

    public static ItemSceneBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not the item_scene layout tag throws a RuntimeException that shows
        // the actual tag.
        if (!"layout/item_scene_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSceneBinding(bindingComponent, view);
    }

    /**
     * Forwards each click to the presenter; executeBindings() attaches it only after giving it a
     * presenter.
     */
    public static final class SceneClickHandler implements View.OnClickListener {
        DeviceControl presenter;

        @Override
        public final void onClick(View view) {
            presenter.handleClick(view);
        }
    }
}
