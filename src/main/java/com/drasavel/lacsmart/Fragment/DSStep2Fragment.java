/*
 * A navigation step screen that inflates fragment_ds_step2_lt and binds its two buttons through
 * ButterKnife. A next tap posts the integer 2 on the default EventBus, and a previous tap finishes
 * the hosting activity. The Unbinder obtained in onCreateView is released in onDestroyView.
 */
package com.drasavel.lacsmart.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import com.quanorex.enwavesmart.Basic.BaseFragment;
import com.drasavel.lacsmart.R;

public class DSStep2Fragment extends BaseFragment {
    private Unbinder unbinder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ds_step2_lt, container, false);
        // Binding has to follow the inflate, because the generated binder looks up tv_prev and
        // tv_next inside this view and throws if either is absent.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The unbinder is only set in onCreateView, so it must run before onDestroyView. A second
        // unbind throws.
        unbinder.unbind();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_prev, R.id.tv_next})
    public void onClick(View view) {
        // Ids other than these two match no case and do nothing.
        switch (view.getId()) {
            case R.id.tv_next:
                // The event is a boxed Integer, so only subscribers that accept an Integer receive
                // it.
                EventBus.getDefault().post(2);
                break;
            case R.id.tv_prev:
                getActivity().finish();
                break;
        }
    }
}
