/*
 * Turns taps on a device's control screen into commands for one device. Scene buttons send a scene
 * code through DeviceManger, and timer buttons post a JSON control order over HTTP. The back light
 * button toggles the lamp and publishes the new LampState on the EventBus. The lamp toggle needs
 * the caller to set lampState first, or the tap does nothing.
 */
package com.quanorex.enwavesmart.control;

import android.view.View;
import android.widget.ImageView;

import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.LampState;
import com.dalsatia.common.Constant;
import com.dalsatia.manager.DeviceManger;
import com.quanorex.enwavesmart.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public final class DeviceControl {
  private final String tag = getClass().getName();
  private EnwaveDevice device;
  public LampState lampState;

  public DeviceControl() {
  }

  public DeviceControl(EnwaveDevice enwaveDevice) {
    this.device = enwaveDevice;
  }

  /**
   * handle different click event
   */
  public final void handleClick(View view) {
    // The scene codes match the type values of the same-named SCENEICON entries, for example fade
    // is 2 and strobe is 1.
    switch (view.getId()) {
      case R.id.cb_fade:
        DeviceManger.getInstance().setScene(device, 2);
        break;
      case R.id.cb_flash:
        DeviceManger.getInstance().setScene(device, 4);
        break;
      case R.id.cb_smooth:
        DeviceManger.getInstance().setScene(device, 3);
        break;
      case R.id.cb_strobe:
        DeviceManger.getInstance().setScene(device, 1);
        break;
      case R.id.cb_strong:
        DeviceManger.getInstance().setScene(device, 7);
        break;
      case R.id.cb_weak:
        DeviceManger.getInstance().setScene(device, 6);
        break;
      case R.id.img_1h:
        // Timer durations are in seconds: 3600 is one hour, so the 3h button sends 10800.
        sendControl(3600, device.getDeviceId());
        break;
      case R.id.img_3h:
        sendControl(3600 * 3, device.getDeviceId());
        break;
      case R.id.img_6h:
        sendControl(3600 * 6, device.getDeviceId());
        break;
      case R.id.img_no_timer:
        DeviceManger.getInstance().setScene(device, 8);
        break;
      case R.id.img_back_light:
        if (device == null) {
          return;
        }
        ImageView iv = (ImageView) view;
        if (lampState != null) {
          // Any state1 other than 1 counts as off, so the tap switches the lamp on.
          if (lampState.getState1() == 1) {
            DeviceManger.getInstance().switchOff(device);
            device.setOn(false);
            lampState.setState1(0);
            iv.setImageResource(R.drawable.btn_backlight_off);
          } else {
            DeviceManger.getInstance().switchOn(device);
            device.setOn(true);
            lampState.setState1(1);
            iv.setImageResource(R.drawable.btn_backlight_on);
          }
          // Subscribers get a one-entry map from device id to the updated state, so they can tell
          // which lamp changed.
          Map<String, LampState> map = new HashMap<>();
          map.put(device.getDeviceId(), lampState);
          EventBus.getDefault().post(map);
        }
        break;
    }
  }

  /**
   * send online control order
   */
  private void sendControl(long time, String deviceId) {
    // For the 3h button and device id d1 this builds {"control":{"control_id":2,"control_data" :
    // 10800},"deviceId" : "d1","requestDate":<current ms>}, which is sent as the form field
    // controlParams.
    String controlString =
        "{\"control\":{\"control_id\":2,\"control_data\" : " + time + "},\"deviceId\" : \""
            + deviceId + "\",\"requestDate\":" + System.currentTimeMillis() + "}";
    OkHttpUtils.post()
        .url(Constant.BASE_URL + "control.html")
        .addParams("controlParams", controlString)
        .build()
        .execute(new StringCallback() {
          @Override
          public void onResponse(String response, int id) {

          }

          @Override
          public void onError(Call call, Exception e, int id) {

          }
        });
  }
}
