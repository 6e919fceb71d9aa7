/*
 * Shows the step of access-point setup where the phone must be on the device's hotspot. Each time
 * the fragment starts, and on every WifiState event posted on the EventBus, it reads the current
 * SSID and shows the next button only when DataUtil.isAPSSIDLegal accepts that SSID. The prev and
 * next buttons post the Integer 1 or 3 on the EventBus. The EventBus registration lasts from view
 * creation to view destruction.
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

import com.dalsatia.bean.busevent.WifiState;
import com.dalsatia.util.DataUtil;
import com.dalsatia.util.WifiUtil;
import com.quanorex.enwavesmart.Basic.BaseFragment;
import com.quanorex.enwavesmart.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class APConnectFrag extends BaseFragment {

    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_connected_hotspot)
    TextView tvConnectedHotspot;
    @BindView(R.id.tv_appIndicator)
    TextView tvAppIndicator;
    @BindView(R.id.title)
    TextView title;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ds_step3, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered only after binding, so an event delivered from now on finds the views set;
        // onDestroyView undoes this before unbinding.
        EventBus.getDefault().register(this);

        // Both texts are format strings filled with the packageFor string resource.
        title.setText(String.format(getString(R.string.connected_to_device), getString(R.string.packageFor)));
        tvAppIndicator.setText(String.format(getString(R.string.manual_connect_hint_3), getString(R.string.packageFor)));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The next button is only offered while the phone is on the device hotspot
        String ssid = WifiUtil.getInstance(context).getSSID();
        // Same check as in onNetworkStateChanged; keep the two in step or the button state
        // depends on which path ran last.
        if (DataUtil.isAPSSIDLegal(ssid)) {
            tvConnectedHotspot.setText(getString(R.string.connect_hotspot_already));
            tvNext.setVisibility(View.VISIBLE);
        } else {
            tvConnectedHotspot.setText("");
            tvNext.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register in onCreateView, so no event reaches the unbound views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_prev, R.id.tv_next})
    public void onClick(View view) {
        // Only the two ids above are wired to this method, so the default case does nothing.
        switch (view.getId()) {
            case R.id.tv_prev:
                // Posts a plain Integer, so any subscriber that takes an Integer receives it.
                EventBus.getDefault().post(1);
                break;
            case R.id.tv_next:
                EventBus.getDefault().post(3);
                break;
            default:
                break;
        }
    }

    /**
     * No threadMode is given, so this runs on the thread that posted the event; the event's
     * contents are not read, it only triggers a fresh SSID check.
     */
    @Subscribe
    public void onNetworkStateChanged(WifiState state) {
        String ssid = WifiUtil.getInstance(context).getSSID();
        if (DataUtil.isAPSSIDLegal(ssid)) {
            tvConnectedHotspot.setText(getString(R.string.connect_hotspot_already));
            tvNext.setVisibility(View.VISIBLE);
        } else {
            tvConnectedHotspot.setText("");
            tvNext.setVisibility(View.GONE);
        }
    }
}
