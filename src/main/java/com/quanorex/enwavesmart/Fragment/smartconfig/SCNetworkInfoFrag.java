/*
 * Collects the Wi-Fi SSID and password for device setup. When the activity is created, the fields
 * are filled from the current Wi-Fi connection and from a stored password looked up by that SSID.
 * NetInfo and WifiState events from the default EventBus overwrite both fields in the same way.
 * Next stores a NetworkSetup in AppSession and posts 3 on the bus, while Prev posts 1. Bus
 * registration happens in onCreateView and is undone in onDestroyView, so the subscribers only run
 * while the bound views exist.
 */
package com.quanorex.enwavesmart.Fragment.smartconfig;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalsatia.bean.NetworkSetup;
import com.dalsatia.bean.busevent.WifiState;
import com.dalsatia.util.WifiUtil;
import com.quanorex.enwavesmart.Basic.AppSession;
import com.quanorex.enwavesmart.Basic.BaseFragment;
import com.quanorex.enwavesmart.Bean.NetInfo;
import com.quanorex.enwavesmart.CustomView.DividerItemDecoration;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.adapter.WifiListAdapter;
import com.quanorex.enwavesmart.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 获取WI-FI的SSID及密码
 */
public class SCNetworkInfoFrag extends BaseFragment {

    @BindView(R.id.tv_hint1)
    TextView tvHint1;
    @BindView(R.id.edt_SSID)
    EditText edtSSID;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.cb_show_psw)
    CheckBox cbShowPsw;
    @BindView(R.id.rv_wifi_list)
    RecyclerView rvWifiList;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Adapter for the Wi-Fi list, built over netInfoList in onActivityCreated; the list starts
     * empty and the RecyclerView is hidden.
     */
    private WifiListAdapter wifiAdapter;
    private List<NetInfo> netInfoList;
    private WifiUtil wifiUtil;

    /**
     * Handle returned by ButterKnife.bind; it is released once in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ds_step4, container, false);
        // Binding must happen before any bound field is read. It also routes tv_next and tv_prev
        // clicks to onClick.
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView. Both subscribers write to bound views, so
        // they must not be delivered outside the view lifetime.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wifiUtil = WifiUtil.getInstance(context);

        rvWifiList.setVisibility(View.GONE);//隐藏列表

        // When WifiUtil gives no instance, both fields stay empty and Next refuses to continue
        // until an SSID arrives from an event or from typing.
        if (wifiUtil != null) {
            edtSSID.setText(wifiUtil.getSSID());
            // Pre-fills the password with whatever NetworkSetup.getPasswordBySSID returns for the
            // connected SSID.
            edtPassword.setText(NetworkSetup.getPasswordBySSID(wifiUtil.getSSID()));
        }
        cbShowPsw.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; the label
                // always names the opposite action.
                if (isChecked) {
                    cbShowPsw.setText(getString(R.string.hidePsw));
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//暴露密码
                } else {
                    cbShowPsw.setText(getString(R.string.showPsw));
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        netInfoList = new ArrayList<>();
        wifiAdapter = new WifiListAdapter(netInfoList, context);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWifiList.setLayoutManager(linearLayoutManager);
        rvWifiList.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context);
        rvWifiList.addItemDecoration(itemDecoration);

        rvWifiList.setAdapter(wifiAdapter);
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
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @OnClick({R.id.tv_next, R.id.tv_prev})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_prev:
                EventBus.getDefault().post(1);
                break;
            case R.id.tv_next:
                // Only an exactly empty SSID is rejected; a value of only spaces passes through.
                if (edtSSID.getText().toString().equals("")) {
                    AppUtils.showToast(context, getString(R.string.no_wifi_chose));
                } else {
                    // Closes the soft keyboard before the flow moves to the next step.
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(edtPassword.getWindowToken(), 0);
                    NetworkSetup networkSetup = new NetworkSetup(edtSSID.getText().toString(), edtPassword.getText().toString());
                    // Handoff point; SCWait4Result reads this object in onActivityCreated, so Next
                    // must run before that step starts.
                    AppSession.getInstance().networkSetup = networkSetup;
                    EventBus.getDefault().post(3);
                }
                break;
        }
    }

    /**
     * MAIN thread mode lets the handler write to EditTexts even when the NetInfo is posted from
     * another thread; it replaces any typed SSID and password.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChosed(NetInfo info) {
        edtSSID.setText(info.getName());
        edtPassword.setText(NetworkSetup.getPasswordBySSID(info.getName()));
    }

    /**
     * Same overwrite as onWifiChosed, driven by a Wi-Fi state change instead of a list pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(WifiState state) {
        edtSSID.setText(state.getSsid());
        edtPassword.setText(NetworkSetup.getPasswordBySSID(state.getSsid()));
    }

}
