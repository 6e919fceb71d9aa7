/*
 * Hosts the lamp setup wizard, where a single container swaps fragments as setup advances. The
 * first screen depends on API level and GPS: above Android M with GPS off it shows
 * DSStep1Fragment, and otherwise it shows LampTypeChooseFragment. After that, two inputs drive the
 * container: Integer step events from the EventBus, and a settings observer. The observer jumps to
 * APConnectFrag when GPS turns on, or back to DSStep1Fragment when it turns off. Both
 * registrations are made in onCreate and undone in onDestroy.
 */
package com.quanorex.enwavesmart.Activity;

import android.content.Context;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.Fragment.DSStep1Fragment;
import com.quanorex.enwavesmart.Fragment.LampTypeChooseFragment;
import com.quanorex.enwavesmart.Fragment.apconfig.APConnectFrag;
import com.quanorex.enwavesmart.Fragment.apconfig.APLastFrag;
import com.quanorex.enwavesmart.Fragment.apconfig.APNetworkFrag;
import com.quanorex.enwavesmart.Fragment.apconfig.APPrepareFrag;
import com.quanorex.enwavesmart.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LampSetupActivity extends BaseActivity {


    @BindView(R.id.fr_device_setup_container)
    FrameLayout frDeviceSetupContainer;
    /**
     * Created once in onCreate, so every step-1 event puts this same instance back into the
     * container.
     */
    private Fragment initialFragment;
    FragmentManager fragmentManager;
    LocationManager locationManager;
    // GPS State -> 1: OFF, 2: ON, 0: Initial
    int providerState;
    private ContentObserver locationObserver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setup);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; while registered, onStepNeed2beChange receives
        // every Integer posted to the default bus.
        EventBus.getDefault().register(this);
        initialFragment = new APPrepareFrag();
        fragmentManager = getSupportFragmentManager();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Deduplicates notifications: a fragment is swapped only when the GPS state actually
        // differs from the last one handled, so repeated callbacks don't stack screens. The change
        // may come while the screen is stopped (GPS switched in the system settings).
        locationObserver = new ContentObserver(null) {
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // Trace: providerState starts at 0, so the first callback replaces the screen
                // whichever GPS state it reads. With GPS on it shows APConnectFrag and sets 2, and
                // later on-callbacks do nothing until an off-callback sets it to 1.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (providerState != 2) {
                        fragmentManager.beginTransaction().replace(R.id.fr_device_setup_container, new APConnectFrag()).commitAllowingStateLoss();
                        providerState = 2;
                    }
                } else {
                    // On Android M and below, a GPS-off change never swaps the fragment or updates
                    // providerState, matching the startup check below.
                    if (providerState != 1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        fragmentManager.beginTransaction().replace(R.id.fr_device_setup_container, new DSStep1Fragment()).commitAllowingStateLoss();
                        providerState = 1;
                    }
                }
            }
        };
        // Watches the secure location-providers setting; the false argument means changes to
        // descendant URIs are not reported.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, locationObserver);

        // providerState is left at 0 here, so the observer does not know which screen startup
        // chose.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            fragmentManager.beginTransaction().add(R.id.fr_device_setup_container, new DSStep1Fragment()).commit();
        } else {
            fragmentManager.beginTransaction().replace(R.id.fr_device_setup_container, new LampTypeChooseFragment()).commit();
        }

    }

    /**
     * These lifecycle overrides only call through to the superclass; the registrations live in
     * onCreate and onDestroy.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both registrations are removed before super.onDestroy(), stopping further step events
        // and GPS callbacks to this activity.
        EventBus.getDefault().unregister(this);
        getContentResolver().unregisterContentObserver(locationObserver);
        super.onDestroy();

    }

    /**
     * 0: lamp type choice; 1: AP prepare; 2: AP connect; 3: AP network; 4: AP last step
     *
     * @param step step to be changed to
     */
    @Subscribe
    public void onStepNeed2beChange(Integer step) {
        // The Integer is unboxed here, so a null step throws, and values outside 0 to 4 match no
        // case and leave the screen unchanged. These branches use commit(), which throws after the
        // activity has saved its state, so steps must be posted while it is active.
        switch (step) {
            case 0:
                fragmentManager.beginTransaction().replace(R.id.fr_device_setup_container, new LampTypeChooseFragment()).commit();
                break;
            case 1:
                fragmentManager.beginTransaction().replace(R.id.fr_device_setup_container, initialFragment).commit();
                break;
            case 2:
                fragmentManager.beginTransaction().replace(R.id.fr_device_setup_container, new APConnectFrag()).commit();
                break;
            case 3:
                fragmentManager.beginTransaction().replace(R.id.fr_device_setup_container, new APNetworkFrag()).commit();
                break;
            case 4:
                fragmentManager.beginTransaction().replace(R.id.fr_device_setup_container, new APLastFrag()).commit();
                break;
        }
    }

    @OnClick(R.id.btn_finish_setup)
    public void onClick() {
        // Leaves the wizard from whatever step is showing; the generated binding ties this to
        // btn_finish_setup.
        finish();
    }
}
