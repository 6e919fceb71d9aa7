/*
 * Shows the preparation hint for the setup flow and lets the user step forward or leave.
 * onCreateView inflates the layout, binds views and fills tv_prepare from a formatted string
 * resource. Prev finishes the host activity. Next posts 2 on the default EventBus. The fragment
 * only posts events and never registers as a subscriber.
 */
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

    @BindView(R.id.tv_prepare)
    TextView tvPrepare;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ds_step2,container,false);
        unbinder= ButterKnife.bind(this,view);
        // String.format replaces the placeholders in set_hint with the packageFor string.
        String hint=String.format(getString(R.string.set_hint),getString(R.string.packageFor));
        tvPrepare.setText(hint);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and click listeners; touching tvPrepare after this point would
        // hit null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_next, R.id.tv_prev})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_prev:
                // Leaves the setup flow entirely instead of posting a step number.
                getActivity().finish();
                break;
            case R.id.tv_next:
                // Posts 2 to the default EventBus; any Integer subscriber receives it.
                EventBus.getDefault().post(2);
                break;
        }
    }
}
