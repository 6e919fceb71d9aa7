/*
 * Binds a card showing a lamp type to a Section, observed through slot 0. The card background
 * shows whether the section is chosen, and the text view shows its name. setVariable(lampType) and
 * the section's property callbacks (onChangeSection) set bits in dirtyFlags. executeBindings takes
 * and clears those bits under the object lock, then writes only the color or the text, depending
 * on which masks match.
 */
package com.quanorex.enwavesmart.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dalsatia.BR;
import com.quanorex.enwavesmart.Bean.Section;
import com.quanorex.enwavesmart.R;

public final class ItemLampTypeBinding extends android.databinding.ViewDataBinding {
    
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final CardView cardView;
    public final TextView tvName;
    private Section section;
    /**
     * Bit meanings: 0x1 section replaced or all properties changed, 0x2 chose, 0x4 name, 0x8 full
     * refresh. The values 0x10 and 0x20 are set only inside executeBindings.
     */
    private long dirtyFlags = -1;
    static {
        // Null because both views carry binding expressions and are found by tag.
        sViewsWithIds = null;
    }
    private ItemLampTypeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable slot, slot 0, which holds the section.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // 0x8 is in both masks of executeBindings() (0xb, 0xd), so the first pass applies the color
            // and the name.
            this.dirtyFlags = 0x8L;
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
            // 0x8 is in both output masks, so the next pass rewrites the color and the name.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.lampType == variableId) {
            Section section = (Section) variable;
            // Moves the slot-0 observer to the new section, so its chose and name changes reach
            // onChangeSection.
            updateRegistration(0, section);
            this.section = section;
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BR.lampType);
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
                return onChangeSection(index);
        }
        return false;
    }

    // Marks the parts of the layout that depend on the changed property of the section.
    private boolean onChangeSection(int localVariableId) {
        // Returns true only for BR._all, BR.chose or BR.name. Any other property id returns false
        // and causes no rebind.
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
                    this.dirtyFlags |= 0x2L;
                }
                return true;
            }
            case BR.name: {
                synchronized(this) {
                    this.dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
    }

    @Override
    protected final void executeBindings() {
        int sectionIsChoseCardViewandroidColorwhiteCardViewandroidColordarkGray = 0;
        long dirtyFlags;
        synchronized(this) {
            // Takes and clears the flags under the lock, so changes made during this pass are kept
            // for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String sectionName = null;
        Section localSection = this.section;
        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd is full refresh, name or section. For example, a BR.chose change sets only 0x2,
            // which skips this read and leaves the text untouched.
            if ((dirtyFlags & 0xdL) != 0L && localSection != null) {
                sectionName = localSection.getName();
            }
            if ((dirtyFlags & 0xbL) != 0L) {
                boolean sectionIsChose = false;
                if (localSection != null) {
                    sectionIsChose = localSection.isChose();
                }
                // The 0x10 and 0x20 branch bits lie outside both output masks, 0xb and 0xd.
                if ((dirtyFlags & 0xbL) != 0L) {
                    if (sectionIsChose) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // A chosen section gets darkGray. A section that is not chosen, or a null section,
                // gets white.
                if (sectionIsChose) {
                    sectionIsChoseCardViewandroidColorwhiteCardViewandroidColordarkGray = getColorFromResource(cardView, R.color.darkGray);
                } else {
                    sectionIsChoseCardViewandroidColorwhiteCardViewandroidColordarkGray = getColorFromResource(cardView, android.R.color.white);
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0L) {
            this.cardView.setCardBackgroundColor(sectionIsChoseCardViewandroidColorwhiteCardViewandroidColordarkGray);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, sectionName);
        }
    }

    public static ItemLampTypeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not the item_lamp_type layout tag throws a RuntimeException that
        // shows the actual tag.
        if (!"layout/item_lamp_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemLampTypeBinding(bindingComponent, view);
    }
}
