/*
 * Connects the tv_prev and tv_next views of a DSStep2Fragment layout to the fragment's onClick,
 * and on unbind detaches those listeners and drops its references.
 */
package com.drasavel.lacsmart.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasavel.lacsmart.R;

public class DSStep2Fragment_ViewBinding implements Unbinder {

    private DSStep2Fragment target;
    private View tvPrev, tvNext;

    public DSStep2Fragment_ViewBinding(final DSStep2Fragment target, View source) {
        this.target = target;
        View view;

        // findRequiredView throws when the id is missing; the string only names the target method
        // in that error message.
        view = Utils.findRequiredView(source, R.id.tv_prev, "method 'onClick'");
        tvPrev = view;
        // The debouncing listener ignores further clicks until a posted re-enable has run on the
        // main thread, so a rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
        tvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks the bindings as already released, so a second unbind fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        tvPrev.setOnClickListener(null);
        tvPrev = null;
        tvNext.setOnClickListener(null);
        tvNext = null;

    }
}
