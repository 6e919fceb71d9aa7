/*
 * Binds a scene card layout to a MoreOperation: the operation's name is shown in nameView, while
 * the scene RecyclerView is only exposed for callers to fill. Inputs reach the views through the
 * shared dirtyFlags bit set. setVariable and the change callbacks OR bits in under a lock, and
 * executeBindings() takes and clears them, then re-applies the name when any bit of 0x1a is set.
 * bind() must be given a root view carrying the expected layout tag; the constructor then maps the
 * views and schedules the first pass.
 */
package com.quanorex.enwavesmart.databinding;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dalsatia.BR;
import com.dalsatia.bean.LampState;
import com.quanorex.enwavesmart.Bean.MoreOperation;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.control.DeviceControl;

public final class AllScenesBinding extends android.databinding.ViewDataBinding {
    public final RecyclerView scenesList;
    private LampState lampState;
    private MoreOperation operation;
    private DeviceControl handler;
    /**
     * The constructor replaces this -1 with 0x10 before the first requestRebind() call.
     */
    private long dirtyFlags = -1;
    private final CardView cardView;
    private final TextView nameView;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // rv_scenes is located by view id and stored in slot 2 of the bindings array, which the
        // constructor reads as scenesList.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_scenes, 2);
    }

    private AllScenesBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 2 is the count of local field ids this binding uses: field 0 goes to onChangeLampState
        // and field 1 to onChangeOperation.
        super(bindingComponent, view, 2);
        // Three slots: 0 is the card root, 1 the name view and 2 the scenes list. The two
        // tag-found views have their tags cleared below; the id-mapped list does not.
        final Object[] bindings = mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.scenesList = (RecyclerView) bindings[2];
        setRootTag(view);
        synchronized (this) {
            // 0x10 is in the 0x1a mask of executeBindings(), so the first pass fills nameView even if no
            // variable was ever set.
            dirtyFlags = 0x10L;
        }
        // Schedules the first executeBindings() pass.
        requestRebind();
    }

    /**
     * True while any dirty bit is pending, including the initial 0x10 until executeBindings() runs.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: the single bit 0x10 lies in 0x1a, so the next pass applies
            // the name again.
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.operation :
                // Registering under local id 1 routes later property changes of this operation
                // through onFieldChange case 1.
                updateRegistration(1, (MoreOperation) variable);
                this.operation = (MoreOperation) variable;
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                notifyPropertyChanged(BR.operation);
                super.requestRebind();
                return true;
            case BR.state :
                // Ids 18 and 5 only store the value: no dirty bit is set, executeBindings() reads neither
                // field.
                this.lampState = (LampState) variable;
                return true;
            case BR.handler :
                this.handler = (DeviceControl) variable;
                return true;
        }
        // Ids this layout does not use are refused with false, so the caller can tell the variable
        // was not taken.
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
                    // Bit 0x1 lies outside 0x1a, so this change leads to a pass that sets no view.
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Property ids 0 and 12 on the operation set 0x2 and 0x8. Both fall inside 0x1a, so either one
     * makes executeBindings() re-read the name.
     */
    private boolean onChangeOperation(int variableId) {
        switch (variableId) {
            case BR._all: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.name: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means bits set by another thread during
        // the pass are kept for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String operationName = null;

        // Read once into a local so both blocks below see the same object.
        MoreOperation operation = this.operation;

        if ((dirtyFlags & 0x1aL) != 0) {


            if (operation != null) {
                // read operation.name
                operationName = operation.getName();
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // With a null operation, operationName stays null and null is what is handed to
            // setText.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, operationName);
        }
    }
    public static AllScenesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Comparing from the literal makes a null tag fail the check instead of throwing
        // NullPointerException; any mismatch throws RuntimeException naming the tag found.
        if (!"layout/all_scenes_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AllScenesBinding(bindingComponent, view);
    }

}
