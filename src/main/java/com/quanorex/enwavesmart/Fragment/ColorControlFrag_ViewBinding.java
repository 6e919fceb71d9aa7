/*
 * Binding object for ColorControlFrag. The constructor looks up the ring and content views by id
 * and stores them in the fragment, and unbind nulls them once the view is destroyed.
 */
package com.quanorex.enwavesmart.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.CustomView.ColorPickCircle;
import com.quanorex.enwavesmart.CustomView.ColorPickContent;
import com.quanorex.enwavesmart.R;

public class ColorControlFrag_ViewBinding implements Unbinder {
    private ColorControlFrag target;

    public ColorControlFrag_ViewBinding(ColorControlFrag colorControlFrag, View view) {
        this.target = colorControlFrag;
        colorControlFrag.cpcOuter = Utils.findRequiredViewAsType(view, R.id.cpc_outer, "field 'cpcOuter'", ColorPickCircle.class);
        colorControlFrag.cpcContent = Utils.findRequiredViewAsType(view, R.id.cpc_content, "field 'cpcContent'", ColorPickContent.class);
    }

    @Override
    public void unbind() {
        ColorControlFrag colorControlFrag = this.target;
        // target is cleared on the first unbind, so a repeated call ends here with an exception.
        if (colorControlFrag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the fields drops the fragment's references to the destroyed views.
        this.target = null;
        colorControlFrag.cpcOuter = null;
        colorControlFrag.cpcContent = null;
    }
}
