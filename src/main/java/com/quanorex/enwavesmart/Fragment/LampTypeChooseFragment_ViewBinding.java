/*
 * Binding for LampTypeChooseFragment. The constructor fills rvSection from the layout and routes
 * clicks on tv_back and tv_next through debouncing listeners to onViewClicked, keeping both views
 * so unbind can detach them. If any of the three ids is missing from the layout, the constructor
 * throws.
 */
package com.quanorex.enwavesmart.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanorex.enwavesmart.R;

public class LampTypeChooseFragment_ViewBinding implements Unbinder {
    private LampTypeChooseFragment target;
    private View viewBack;
    private View viewNext;

    public LampTypeChooseFragment_ViewBinding(final LampTypeChooseFragment lampTypeChooseFragment, View source) {
        this.target = lampTypeChooseFragment;
        // This must succeed inside bind, because onCreateView configures rvSection immediately
        // afterwards.
        lampTypeChooseFragment.rvSection = Utils.findRequiredViewAsType(source, R.id.rv_section, "field 'rvSection'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        this.viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                lampTypeChooseFragment.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
        this.viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                lampTypeChooseFragment.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        LampTypeChooseFragment lampTypeChooseFragment = this.target;
        if (lampTypeChooseFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a repeated unbind throw instead of touching nulled views.
        // The RecyclerView field is nulled so the fragment holds no view after its view is gone.
        this.target = null;
        lampTypeChooseFragment.rvSection = null;
        // Detaching each listener before dropping the view releases the anonymous class that
        // captured the fragment.
        this.viewBack.setOnClickListener(null);
        this.viewBack = null;
        this.viewNext.setOnClickListener(null);
        this.viewNext = null;
    }
}
