/*
 * Binds the hint TextView and both buttons when the view is created, and fills the hint by
 * formatting the set_hint string with the packageFor string. The binding is released in
 * onDestroyView, and the remaining lifecycle overrides only call super.
 */
package com.quanorex.enwavesmart.Fragment.apconfig;

import android.os.Bundle;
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
 * Screen that shows a setup hint. Next passes 2 to the bus, and Prev calls finish() on the
 * activity.
 */
public class APPrepareFrag extends BaseFragment {
    @BindView(R.id.tv_prepare)
    TextView tvPrepare;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ds_step2, container, false);
        // tvPrepare is null until this bind, so the hint text can only be set after it.
        unbinder = ButterKnife.bind(this, view);

        //show setup hint
        tvPrepare.setText(String.format(getString(R.string.set_hint), getString(R.string.packageFor)));

        return view;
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
    public void onDestroyView() {
        super.onDestroyView();
        // Clears tvPrepare and both click listeners, and a second call throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Both ids share this one handler, which picks the action by the clicked view's id.
     */
    @OnClick({R.id.tv_next, R.id.tv_prev})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                EventBus.getDefault().post(2);
                break;
            case R.id.tv_prev:
                getActivity().finish();
                break;
        }
    }
}
