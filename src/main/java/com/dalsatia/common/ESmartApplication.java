/*
 * Application entry point that sets up shared services once per process: the ActiveAndroid
 * database, a GreenDao session, static phone and user values, the OkHttp client, a connectivity
 * receiver and the MQTT manager. Server addresses are not set in onCreate; they come from
 * initiateData, which takes a manufacturer string. onTerminate releases MQTT and unregisters the
 * receiver in reverse of setup.
 */
package com.dalsatia.common;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.dalsatia.bean.DaoMaster;
import com.dalsatia.bean.DaoSession;
import com.dalsatia.manager.MQTTManager;
import com.dalsatia.receiver.NetWorkStateReceiver;
import com.dalsatia.util.DataUtil;
import com.teranovo.stsmarthomejni.STSmartHomeJNI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.greendao.database.Database;

public class ESmartApplication extends Application {

    private final String TAG = getClass().getName();
    /**
     * Static copies filled in onCreate, so they keep their defaults until the application object
     * is created.
     */
    public static int TZ_VALUE;
    public static String USER_ID;
    public static String USER_MAC;

    public static final boolean ENCRYPTED = true;
    protected DaoSession daoSession;

    private NetWorkStateReceiver netWorkStateReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        // Init ActiveAndroid
        Configuration.Builder builder = new Configuration.Builder(this);
        // ActiveAndroid keeps NetworkSetup rows in this file; GreenDao uses a separate database
        // named below.
        builder.setDatabaseName("enwave_smart_net.db");
        Configuration configuration = builder.create();
        com.activeandroid.util.Log.setEnabled(false);
        ActiveAndroid.initialize(configuration);

        // Init GreenDao
        Database db = new DaoMaster.DevOpenHelper(this, "enwave_smart_db").getWritableDb();
        daoSession = new DaoMaster(db).newSession();

        USER_MAC = DataUtil.getPhoneMac(this);
        TZ_VALUE = DataUtil.getTimeZoneValue();
        USER_ID = DataUtil.getInstance().getSavedUserId(this.getApplicationContext());

        // Init OK-HTTP
        OkHttpUtils.initClient(new OkHttpClient.Builder().connectTimeout(15000L, TimeUnit.MILLISECONDS).readTimeout(15000L, TimeUnit.MILLISECONDS).build());

        initReceiver();

        MQTTManager.getInstance(getApplicationContext());
    }

    /**
     * 在初始化时进行网络状态监听器的初始化
     */
    private void initReceiver() {
        // The null check stops a repeat call from registering a second receiver.
        if (null == netWorkStateReceiver) {
            netWorkStateReceiver = new NetWorkStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.registerReceiver(netWorkStateReceiver, filter);
        }

    }

    protected void initiateData(String manufacturer) {
        Constant.USER_S_MANUFACTURER = manufacturer;
        // Both values come from the native library; before this runs, Constant.BASE_URL and
        // Constant.MQTT_SERVER are null.
        Constant.BASE_URL = STSmartHomeJNI.getURLPrefix();
        Constant.MQTT_SERVER = STSmartHomeJNI.getMQTTServerAddress();
    }

    @Override
    public void onTerminate() {
        // Releases MQTT first, then unregisters the receiver and clears the field so that
        // initReceiver would register a fresh one.
        MQTTManager.getInstance(this).releaseMQTT();
        if (null != netWorkStateReceiver) {
            unregisterReceiver(netWorkStateReceiver);
            netWorkStateReceiver = null;
        }
        super.onTerminate();
    }

}
