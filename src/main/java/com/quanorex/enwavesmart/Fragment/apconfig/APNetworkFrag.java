/*
 * Lets the user pick a Wi-Fi network and enter its password, then stores the pair in
 * AppSession.networkSetup and moves on by posting integers on the default EventBus. Each time the
 * fragment starts, it scans nearby networks and fills a RecyclerView from the results. Only
 * networks whose SSID DataUtil.isAPSSIDLegal rejects are kept. A chosen network arrives as a
 * NetInfo event, which fills the SSID and password fields. Each WifiState event shows or hides
 * Next, depending on whether the current SSID passes that same check. Views exist only between
 * onCreateView and onDestroyView, and bus events arrive only between onStart and onStop.
 */
package com.quanorex.enwavesmart.Fragment.apconfig;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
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
import com.dalsatia.listener.WifiListListener;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.NetworkUtil;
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

public class APNetworkFrag extends BaseFragment {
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
    private WifiUtil wifiUtil;
    /**
     * Created in onActivityCreated and refilled in place by each scan, and the adapter is built
     * with this same reference.
     */
    List<NetInfo> netInfoList;
    WifiListAdapter adapter;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ds_step4, container, false);
        // Every bound view stays null until this call. onActivityCreated() and the bus handlers use
        // them. onDestroyView() releases the binding through this unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wifiUtil = WifiUtil.getInstance(context);

        // Ticking the box shows the password as plain text and sets the box label to hidePsw.
        // Unticking masks the password again and sets the label back to showPsw.
        cbShowPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbShowPsw.setText(getString(R.string.hidePsw));
                    //如果选中，显示密码
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    cbShowPsw.setText(getString(R.string.showPsw));
                    //否则隐藏密码
                    edtPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
        });

        // Created here, before onStart runs its first scan, so onComplete has a list to clear. The
        // scan refills this instance rather than assigning a new one, then calls
        // notifyDataSetChanged.
        netInfoList = new ArrayList<>();
        adapter = new WifiListAdapter(netInfoList, context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvWifiList.setLayoutManager(layoutManager);
        rvWifiList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(context);
        rvWifiList.addItemDecoration(divider);
        rvWifiList.setAdapter(adapter);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister(this) call in onStop().
        EventBus.getDefault().register(this);

        wifiUtil = WifiUtil.getInstance(context);
        //scan nearby wifi networks
        NetworkUtil networkUtil = new NetworkUtil(context);
        // A new scan runs on every start, so returning to this screen refreshes the list. The
        // loading indicator shown in the listener's onStart is dismissed in onComplete.
        networkUtil.scanWifiList(new WifiListListener() {

            @Override
            public void onStart() {
                //show progress bar
                AppUtils.showLoading(context);
            }

            @Override
            public void onComplete(List<ScanResult> results) {
                // Each scan replaces the list, so a network found again is not listed twice.
                netInfoList.clear();
                if (results != null && results.size() > 0) {
                    for (ScanResult result : results) {
                        // isAPSSIDLegal runs before the empty check, so it also sees empty SSIDs.
                        // A result is listed only when that check returns false and the SSID is
                        // not empty. Example: of three results, one passing isAPSSIDLegal, one
                        // with an empty SSID and one other, only the last is added.
                        if (!DataUtil.isAPSSIDLegal(result.SSID) && !result.SSID.equals("")) {
                            String trimSSID = DataUtil.trimSSID(result.SSID);
                            NetInfo netInfo = new NetInfo(trimSSID);
                            netInfoList.add(netInfo);
                        }
                    }
                }
                // Runs even when results is null or empty, so the indicator is dismissed and the
                // cleared list is shown.
                AppUtils.dismissLoading();
                adapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field and both click listeners, and the binding throws
        // IllegalStateException if unbind runs a second time.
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
                // Compares two string resources. When packageFor equals pkg_arani, Prev posts 1,
                // otherwise it posts 2.
                if (getString(R.string.packageFor).equals(getString(R.string.pkg_arani))) {
                    EventBus.getDefault().post(1);
                } else {
                    EventBus.getDefault().post(2);
                }
                break;
            case R.id.tv_next:
                // An empty SSID shows a toast and stops here with nothing stored or posted, but an
                // empty password is accepted.
                if (edtSSID.getText().toString().equals("")) {
                    AppUtils.showToast(context, getString(R.string.no_wifi_chose));
                    break;
                }
                //hide soft input
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtPassword.getWindowToken(), 0);
                //set wifi connect info
                NetworkSetup setup = new NetworkSetup(edtSSID.getText().toString(),
                        edtPassword.getText().toString());
                // The chosen pair replaces any earlier one in the static AppSession.networkSetup
                // before 4 is posted, so a handler of that event can already read it.
                AppSession.getInstance();
                AppSession.networkSetup = setup;
                EventBus.getDefault().post(4);
                break;
        }
    }


    /**
     * Fills the form from a chosen NetInfo, and the password field takes whatever
     * NetworkSetup.getPasswordBySSID returns, replacing anything typed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiChosed(NetInfo netInfo) {
        edtSSID.setText(netInfo.getName());
        String pwd = NetworkSetup.getPasswordBySSID(netInfo.getName());
        edtPassword.setText(pwd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(WifiState state) {
        // Next is hidden while the current SSID fails isAPSSIDLegal and shown while it passes. The
        // WifiState content itself is not read.
        if (!DataUtil.isAPSSIDLegal(WifiUtil.getInstance(context).getSSID())) {
            tvNext.setVisibility(View.GONE);
        } else {
            tvNext.setVisibility(View.VISIBLE);
        }
    }


}
