/*
 * Connects DSStep1Fragment's two clickable views to its onClick method. The constructor finds
 * tv_next and tv_back by id and installs a debouncing listener on each that forwards the clicked
 * view, and unbind removes those listeners. The views are kept in fields only so that unbind can
 * reach them.
 */
package com.quanorex.enwavesmart.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class DSStep1Fragment_ViewBinding implements Unbinder {
    private DSStep1Fragment target;
    private View viewNext;
    private View viewBack;

    public DSStep1Fragment_ViewBinding(final DSStep1Fragment dSStep1Fragment, View source) {
        this.target = dSStep1Fragment;
        View view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
        this.viewNext = view;
        // DebouncingOnClickListener suppresses a rapid second click, so a double tap does not post
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dSStep1Fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClick'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dSStep1Fragment.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Removing the listeners drops the anonymous classes that hold the fragment, so the views
        // no longer reference it.
        this.viewNext.setOnClickListener(null);
        this.viewNext = null;
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
    }
}
