/*
 * First step screen of a flow. It inflates its layout, binds two clickable views and reacts to
 * their clicks. Next posts the Integer 1 on the default EventBus for whatever subscriber drives
 * the steps, and back finishes the host activity. The fragment itself does not register with
 * EventBus and keeps no state besides the unbinder.
 */
package com.quanorex.enwavesmart.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quanorex.enwavesmart.Basic.BaseFragment;
import com.quanorex.enwavesmart.R;

import org.greenrobot.eventbus.EventBus;

public class DSStep1Fragment extends BaseFragment {
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ds_step1, container, false);
        // The Unbinder is kept so onDestroyView can detach the click listeners.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_next, R.id.tv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // The payload is a boxed Integer, so only subscriber methods that take Integer or
                // a supertype receive it.
                EventBus.getDefault().post(1);
                break;
            case R.id.tv_back:
                getActivity().finish();
                break;

        }
    }


}
