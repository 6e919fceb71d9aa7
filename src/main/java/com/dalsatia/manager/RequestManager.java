/*
 * Wraps the server's HTTP endpoints through OkHttpUtils: listing a user's devices, updating a
 * device record (deleting and renaming go through this too), and confirming a device setup. Each
 * call is asynchronous, and its callbacks report to the listener passed in. Each response is read
 * for a result code through DataUtil, where 0 means success. A device list is parsed with Gson,
 * marks entries of type "group" as groups, and is also posted on the default EventBus before the
 * listener is told.
 */
package com.dalsatia.manager;

import android.content.Context;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.common.Constant;
import com.dalsatia.communication.MessageDecoder;
import com.dalsatia.listener.RequestListListener;
import com.dalsatia.listener.RequestListener;
import com.dalsatia.util.DataUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器请求管理类
 * <p>
 */
public class RequestManager {
    private final String TAG = getClass().getName();

    private static RequestManager instance;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * When the listener is null, no request is sent.
     */
    public void requestDeviceList(String userId, final Context context, final RequestListListener<EnwaveDevice> listener) {
        if (listener != null) {
            OkHttpUtils.get().url(Constant.BASE_URL + "device_list.html")
                    .addParams("userId", userId)
                    .addParams("manufacturer", Constant.USER_S_MANUFACTURER)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    listener.onFailed();
                }

                @Override
                public void onResponse(String response, int id) {
                    // The code starts at 0, so a response whose result code cannot be read still
                    // takes the success branch, and resolveDevice then decides between success and
                    // failure. updateDevice instead starts at -1.
                    int resultCode = 0;
                    try {
                        resultCode = DataUtil.getInstance().getResultCode(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    switch (resultCode) {
                        case 0: {
                            ArrayList<EnwaveDevice> enwaveDeviceList = null;
                            try {
                                enwaveDeviceList = resolveDevice(response, context);
                                // Subscribers on the default EventBus receive the list before the
                                // listener's onSuccess runs.
                                EventBus.getDefault().post(enwaveDeviceList);
                                listener.onSuccess(enwaveDeviceList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onFailed();
                            }
                            break;
                        }
                        default:
                            listener.onFailed();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Deleting clears userId and uploads the record, which detaches the device from the user on
     * the server. The passed object itself is changed, even if the request later fails.
     */
    public void deleteDevice(EnwaveDevice device, RequestListener<String> listener) {
        if (listener != null && device != null) {
            device.setUserId("");
            updateDevice(device, listener);
        }
    }

    public void renameDevice(EnwaveDevice device, String newName, RequestListener<String> listener) {
        if (listener != null && device != null) {
            // The new name is set on the local object before the request, so the local object
            // keeps it even when the server answers with failure or a duplicate name.
            device.setName(newName);
            updateDevice(device, listener);
        }
    }

    /**
     * Unlike its callers, this method does not check the listener, so a null listener throws once
     * a callback runs.
     */
    public void updateDevice(final EnwaveDevice device, final RequestListener<String> listener) {
        // The whole device object is serialised by Gson and sent as the single parameter
        // updateDeviceParams.
        String json = new com.google.gson.Gson().toJson(device);
        OkHttpUtils.post().url(Constant.BASE_URL + "update_device.html")
                .addParams("updateDeviceParams", json)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                int resultCode = -1; // 读不出结果码算失败
                try {
                    resultCode = DataUtil.getInstance().getResultCode(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                switch (resultCode) {
                    case 0: {
                        listener.onSuccess(response);
                        break;
                    }
                    case 9:
                        // 名称重复
                        listener.onNameDuplicate();
                        break;
                    default:
                        listener.onFailed();
                        break;
                }
            }
        });
    }

    public void verifyDevice(String deviceId,String userId,final RequestListener<String> listener){
        if(listener != null){
            OkHttpUtils.get().url(Constant.BASE_URL + "verify_setup.html").
                    addParams("deviceId",deviceId).addParams("userId",userId).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    listener.onFailed();
                }

                @Override
                public void onResponse(String response, int id) {
                    try{
                        int resultCode = DataUtil.getInstance().getResultCode(response);
                        // Only code 0 reaches the listener, and that branch also stops
                        // MessageDecoder's verify request first. Other codes and unreadable
                        // responses notify no one; only a transport error calls onFailed.
                        switch (resultCode){
                            case 0:{
                                MessageDecoder.getInstance().stopVerifyRequest();
                                listener.onSuccess(response);
                                break;
                            }
                            default:
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });


        }
    }

    /**
     * The response must contain a "devices" array, or getJSONArray throws JSONException, which
     * requestDeviceList reports as a failure.
     */
    private ArrayList<EnwaveDevice> resolveDevice(String resultStr, final Context context) throws JSONException {
        JSONObject jsonObject = new JSONObject(resultStr);

        JSONArray jsonArray = jsonObject.getJSONArray("devices");
        ArrayList<EnwaveDevice> deviceArrayList = new ArrayList<>();
        if (jsonArray.length() > 0) {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            EnwaveDevice device;

            for (int i = 0; i < jsonArray.length(); i++) {
                device = gson.fromJson(jsonArray.getJSONObject(i).toString(), EnwaveDevice.class);
                device.setType(device.getType());
                device.setTimer(device.getTimer());
                // The type string "group" is the only one marked as a group, and it sets the flag
                // subStateOfDevice uses to choose the root id.
                if(device.getType().equals("group")){
                    device.setGroup(true);
                }
                // Each entry is inserted at index 0, so the list comes out in reverse server
                // order; for example, [A, B, C] becomes [C, B, A].
                deviceArrayList.add(0,device);
            }
        }
        return deviceArrayList;
    }
}
