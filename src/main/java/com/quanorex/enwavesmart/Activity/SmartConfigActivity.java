/*
 * Runs the device network-setup wizard by swapping fragments in fr_device_setup_container: a
 * prepare step, a network-info step and a wait-for-result step. On newer Android, DSStep1Fragment
 * comes first when the location provider is off. Step changes arrive as Integer events on
 * EventBus, and a ContentObserver on the location setting switches between DSStep1Fragment and the
 * network-info step. When a live root TCP connection exists, onCreate asks DeviceManger for the
 * mesh's devices, and onChildrenRec turns received device lists into the wait fragment's all_child
 * map until step 3 removes the root connection. onDestroy stops the simple link and verification
 * requests and drops every listener.
 */
package com.quanorex.enwavesmart.Activity;

import android.content.Intent;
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

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.communication.MessageDecoder;
import com.dalsatia.communication.TCPConnection;
import com.dalsatia.manager.DeviceManger;
import com.dalsatia.manager.SocketManager;
import com.quanorex.enwavesmart.Basic.BaseActivity;
import com.quanorex.enwavesmart.Fragment.DSStep1Fragment;
import com.quanorex.enwavesmart.Fragment.MeshWait4Result;
import com.quanorex.enwavesmart.Fragment.smartconfig.SCNetworkInfoFrag;
import com.quanorex.enwavesmart.Fragment.smartconfig.SCPrepareFrag;
import com.quanorex.enwavesmart.Fragment.smartconfig.SCWait4Result;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartConfigActivity extends BaseActivity {
    @BindView(R.id.fr_device_setup_container)
    FrameLayout frDeviceSetupContainer;

    /**
     * /以下三个Fragment，分别表示准备阶段，等待输入网络信息阶段和开启smartconfig等待结果阶段
     */
  Fragment networkInfoFragment;
    /**
     * The step fragments are created once in onCreate and reused by every step switch, so
     * returning to a step shows the same instance.
     */
    private Fragment prepareFragment;
    private Fragment waitResultFragment;

    /**
     * 用来标记当前的provider状态
     */
    int providerState;//0：初始状态，1，Provider 未开，2，Provider已开，可以使用SmartConfig
    /**
     * 用来监听Provider的状态
     */
    private ContentObserver settingsObserver;
      /**
     * 用来操作fragment
     */
    FragmentManager fragmentManager;
    /**
     * 用来检测provider的状态
     */
    LocationManager locationManager;
    //是否已移除根连接
    private boolean rootConnectionRemoved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setup);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        
        //算二级Mesh：查询有还没有其他子节点
        TCPConnection rootConnection = SocketManager.getInstance().getRootConnection();
        // Only a connected root is queried. Otherwise there is no child list to wait for, so the
        // local search service is stopped and the wait fragment keeps the empty map set below.
        if (rootConnection != null && !rootConnection.notAvailable()) {
            AppUtils.showLoading(this);
            DeviceManger.getInstance().getDevicesInMesh(rootConnection.getEnwaveDevice());//建立链接之后查询网络所有子节点
        } else {//设备不在线,则不需要进行子节点查询，停止SearchLocalService
            Intent intent = new Intent();  // 创建Intent对象
            intent.setAction("com.quanorex.enwavesmart.Service.SearchLocalService");
            intent.setPackage(getPackageName());
            stopService(intent);//停止服务
        }

        prepareFragment = new SCPrepareFrag();
        networkInfoFragment = new SCNetworkInfoFrag();
        waitResultFragment = new SCWait4Result();
        /**根据版本判断，是要走什么配网方式————- 算二级mesh*/
        if(getString(R.string.setup_mode).equals("4")){
            waitResultFragment = new MeshWait4Result();
        }

        //首次不知道子节点，默认空，下一级会过来重新赋值
        Bundle bundle=new Bundle();
        // An empty map is set so the wait fragment finds the all_child key even if no child list
        // ever arrives; onChildrenRec may replace it later.
        bundle.putSerializable(getString(R.string.all_child),new HashMap<String,String>());
        waitResultFragment.setArguments(bundle);//通知下一个Fragment

        fragmentManager = getSupportFragmentManager();

        // 对进行初始化系统定位服务
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        /**
         * 初始化内容监听器，当位置服务开关状态改变的时候回调该对象
         */
        settingsObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // 在这里查询位置服务的状态，并作出相应的Fragment跳转操作
                // The change may come while the screen is stopped (location switched in the
                // system settings).
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // providerState starts at 0 no matter what onCreate displayed. The first
                    // change seen with GPS on therefore moves to the network-info step, even from
                    // the prepare step.
                    if (providerState != 2) {//避免同一个fragment重复添加
                        fragmentManager.beginTransaction().
                                replace(R.id.fr_device_setup_container, networkInfoFragment).commitAllowingStateLoss();
                        providerState = 2;
                    }

                } else {//没有定位权限或者没有打开定位开关
                    // On Android 6.0 and below, a disabled provider changes nothing here. This
                    // matches onCreate, which never shows DSStep1Fragment on those versions.
                    if (providerState != 1 && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        //添加位置开关准备fragment
                        fragmentManager.beginTransaction().
                                replace(R.id.fr_device_setup_container, new DSStep1Fragment()).commitAllowingStateLoss();
                        providerState = 1;
                    }
                }
            }
        };
        // Passing false limits notifications to this exact URI and not its descendants. The
        // observer stays registered until onDestroy.
        getContentResolver().registerContentObserver(Settings.Secure.getUriFor(Settings.Secure.LOCATION_PROVIDERS_ALLOWED), false, settingsObserver);

        /**
         * 初始化配网步骤fragment。
         * 1）如果版本大于6.0，判断GPS定位是否打开，
         *    没有添加DSStep1Fragment去引导
         *    有的话添加SCPrepareFrag去引导添加设备详细流程.
         * 2）如果版本id在6.0以下或者等于6.0，只需要添加SCPrepareFrag就行了.
         */
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            fragmentManager.beginTransaction().
                    add(R.id.fr_device_setup_container, new DSStep1Fragment()).commit();
        } else {
            fragmentManager.beginTransaction().
                    replace(R.id.fr_device_setup_container, prepareFragment).commit();
        }

    }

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
        // Cleanup runs before super.onDestroy. The anonymous observer holds this activity, so it
        // has to be unregistered here or it would keep swapping fragments after the screen is
        // gone.
        DeviceManger.getInstance().stopSimpleLink();//关闭可能开启的简易连接模式
        SocketManager.getInstance().setConnectionListener(null);
        EventBus.getDefault().unregister(this);
        getContentResolver().unregisterContentObserver(settingsObserver);
        MessageDecoder.getInstance().stopVerifyRequest();
        super.onDestroy();
    }



    /**
     * 切换配网步骤
     *
     * @param step 要跳转至哪个
     */
    @Subscribe
    public void onStepNeed2beChange(Integer step) {
        // Steps other than 1, 2 and 3 fall through the switch and change nothing.
        switch (step) {
            case 1:
                fragmentManager.beginTransaction().
                        replace(R.id.fr_device_setup_container, prepareFragment).commit();
                break;
            case 2:
                fragmentManager.beginTransaction().
                        replace(R.id.fr_device_setup_container, networkInfoFragment).commit();
                break;
            case 3:
                // The flag is set before the root connection is dropped. From then on,
                // onChildrenRec ignores late child lists, because the wait fragment is already
                // showing with its arguments.
                rootConnectionRemoved = true;
                SocketManager.getInstance().removeRootConnection();
                fragmentManager.beginTransaction().
                        replace(R.id.fr_device_setup_container, waitResultFragment).commit();
                break;
        }
    }

    @OnClick(R.id.btn_finish_setup)
    public void onClick() {
        finish();
    }

//算二重Mesh：从上一层网络状态那边得到所有子节点
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildrenRec(ArrayList<EnwaveDevice> childrenRec) {
        if (childrenRec != null && !rootConnectionRemoved) {
            AppUtils.dismissLoading();
            Intent intent = new Intent();  // 创建Intent对象
            intent.setAction("com.quanorex.enwavesmart.Service.SearchLocalService");
            intent.setPackage(getPackageName());
            stopService(intent);//停服务

            // Each device id is stored as both key and value, so the map works as a set: devices
            // A, B, A give two entries.
            HashMap<String,String> allChild=new HashMap<String,String>();
            for (int i = 0; i < childrenRec.size(); i++) {
                allChild.put(childrenRec.get(i).getDeviceId(),childrenRec.get(i).getDeviceId());
            }
            Bundle bundle=new Bundle();
            bundle.putSerializable(getString(R.string.all_child),allChild);
            // Replaces the arguments set in onCreate. This happens only before step 3 shows the
            // fragment.
            waitResultFragment.setArguments(bundle);
        }
    }

}
