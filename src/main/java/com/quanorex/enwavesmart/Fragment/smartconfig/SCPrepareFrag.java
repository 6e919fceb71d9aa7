package com.quanorex.enwavesmart.Fragment.smartconfig;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quanorex.enwavesmart.Basic.BaseFragment;
import com.quanorex.enwavesmart.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示准备信息
 */
public class SCPrepareFrag extends BaseFragment {

    /**
     * tvPrepare is set and cleared by SCPrepareFrag_ViewBinding.
     */
    @BindView(R.id.tv_prepare)
    TextView tvPrepare;

    private Unbinder unbinder;

    @Override
    public void b(@Nullable Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ds_step2,container,false);
        unbinder= ButterKnife.bind(this,view);
        // set_hint is a format string, and the packageFor text is put into its placeholder.
        String hint=String.format(getString(R.string.set_hint),getString(R.string.packageFor));
        tvPrepare.setText(hint);
        return view;
    }

    @Override
    public void d(@Nullable Bundle savedInstanceState) {
        super.d(savedInstanceState);
    }

    @Override
    public void m() {
        super.m();
    }


    @Override
    public void o() {
        super.o();
        unbinder.unbind();
    }

    @Override
    public void p() {
        super.p();
    }

    @OnClick({R.id.tv_next, R.id.tv_prev})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_prev:
                // This is the first step, so going back closes the whole activity.
                getActivity().finish();
                break;
            case R.id.tv_next:
                EventBus.a().c(2);
                break;
        }
    }
}
