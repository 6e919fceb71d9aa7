package com.drasavel.lacsmart.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import org.greenrobot.eventbus.c;

import com.quanorex.enwavesmart.Basic.BaseFragment;
import com.drasavel.lacsmart.R;

/**
 * Second step screen, with a button to go back and a button to go forward.
 */
public class DSStep2Fragment extends BaseFragment {
    private Unbinder unbinder;

    @Override
    public final void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ds_step2_lt, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

    @Override
    public final void m() {
        super.m();
    }

    @Override
    public final void o() {
        super.o();
        // The unbinder is only set in a, so a must run before o. A second unbind throws.
        unbinder.unbind();
    }

    @Override
    public final void p() {
        super.p();
    }

    @OnClick({R.id.tv_prev, R.id.tv_next})
    public void onClick(View view) {
        // Clicks from any other id fall through and do nothing.
        switch (view.getId()) {
            case R.id.tv_next:
                c.a().c(2);
                break;
            case R.id.tv_prev:
                b().finish();
                break;
        }
    }
}
