/*
 * Binds a selectable row to a Section, observed through slot 0: a CheckBox whose checked state
 * follows isChose and whose own text is the section's name. setVariable(section) and the section's
 * property callbacks (onChangeSection) set bits in dirtyFlags. executeBindings takes and clears
 * those bits under the object lock, then updates the check and the text separately according to
 * their masks.
 */
package com.quanorex.enwavesmart.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.dalsatia.BR;
import com.dalsatia.bean.LampState;
import com.quanorex.enwavesmart.Bean.Section;

public final class ItemScenesBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout layoutRoot;
    public final CheckBox cbSelect;
    private Section section;
    private LampState lampState;
    /**
     * Bit meanings used by the masks: 0x1 section replaced, 0x4 chose changed, 0x8 name changed,
     * 0x10 full refresh.
     */
    private long dirtyFlags = -1;
    static {
        // Null because both views are found by their binding tags.
        sViewsWithIds = null;
    }
    private ItemScenesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable slots, numbered 0 and 1, and onFieldChange routes each to its own
        // handler.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.cbSelect = (CheckBox) bindings[1];
        this.cbSelect.setTag(null);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // 0x10 is in both masks of executeBindings() (0x15, 0x19), so the first pass applies the
            // check and the text.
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
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.section == variableId) {
            Section section = (Section) variable;
            // Slot 0 routes the section's chose and name changes to onChangeSection.
            updateRegistration(0, section);
            this.section = section;
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BR.section);
            super.requestRebind();
        }
        else if (BR.state == variableId) {
            this.lampState = (LampState) variable;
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
                return onChangeSection(index);
            case 1 :
                return onChangeLampState(index);
        }
        return false;
    }

    // Marks the parts of the layout that depend on the changed property of the section.
    private boolean onChangeSection(int localVariableId) {
        // Returns true only for BR._all, BR.chose or BR.name, and otherwise leaves the flags
        // unchanged.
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
            case BR.chose: {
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
        }
    }

    private boolean onChangeLampState(int localVariableId) {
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
        }
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Copies and clears the flags in one locked step, so a change during this pass sets
            // bits for the next one.
            this.dirtyFlags = 0L;
        }

        String sectionName = null;
        Section localSection = this.section;
        boolean sectionIsChoseLocalSectionNull = false;

        // 0x1d is the union of the two output masks, 0x19 for the name and 0x15 for the check.
        if ((dirtyFlags & 0x1dL) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L) {
                if (localSection != null) {
                    sectionName = localSection.getName();
                }
            }
            // A null section leaves the checkbox unchecked, because the default false is kept.
            if ((dirtyFlags & 0x15L) != 0L) {
                if (localSection != null) {
                    sectionIsChoseLocalSectionNull = localSection.isChose();
                }
            }
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbSelect, sectionIsChoseLocalSectionNull);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            // The name goes onto the CheckBox itself, which is a TextView, so it serves as the
            // box's label.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cbSelect, sectionName);
        }
    }

    public static ItemScenesBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not the item_scenes layout tag throws a RuntimeException that shows
        // the actual tag.
        if (!"layout/item_scenes_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemScenesBinding(bindingComponent, view);
    }
}
