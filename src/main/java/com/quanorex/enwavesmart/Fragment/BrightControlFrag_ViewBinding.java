/*
 * Binding object for BrightControlFrag that ButterKnife.bind returns as the Unbinder. The
 * constructor looks up both views by id in the inflated view and writes them into the fragment's
 * fields, and unbind clears them again.
 */
package com.quanorex.enwavesmart.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.CustomView.ColorPickCircle;
import com.quanorex.enwavesmart.CustomView.ColorPickContent;
import com.quanorex.enwavesmart.R;

public class BrightControlFrag_ViewBinding implements Unbinder {
    private BrightControlFrag target;

    public BrightControlFrag_ViewBinding(BrightControlFrag brightControlFrag, View view) {
        this.target = brightControlFrag;
        brightControlFrag.cpcOuter = Utils.findRequiredViewAsType(view, R.id.cpc_outer, "field 'cpcOuter'", ColorPickCircle.class);
        brightControlFrag.cpcContent = Utils.findRequiredViewAsType(view, R.id.cpc_content, "field 'cpcContent'", ColorPickContent.class);
    }

    @Override
    public void unbind() {
        BrightControlFrag brightControlFrag = this.target;
        // target is cleared on the first call, so a second unbind ends here with an exception.
        if (brightControlFrag == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The fragment's view fields are nulled so the fragment holds no views once its view is
        // gone.
        this.target = null;
        brightControlFrag.cpcOuter = null;
        brightControlFrag.cpcContent = null;
    }
}
