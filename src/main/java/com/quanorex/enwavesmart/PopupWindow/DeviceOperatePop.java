package com.quanorex.enwavesmart.PopupWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanorex.enwavesmart.R;

/**
 * Menu of operations on one lamp, shown at the bottom of the anchor as soon as it is made. The
 * activity gets the picked operation and, when the menu closes, its OnDismissListener call. Picking
 * an operation leaves the menu open; a tap outside, Back or Cancel closes it.
 */
public class DeviceOperatePop extends PopupWindow implements View.OnClickListener {
    private final DeviceOperateListener listener;

    public interface DeviceOperateListener {
        void onRename();

        void onDelete();

        void onGetVersion();
    }

    public DeviceOperatePop(Activity activity, View anchor) {
        super(LayoutInflater.from(activity).inflate(R.layout.pop_device_operate, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        listener = (DeviceOperateListener) activity;
        setOnDismissListener((OnDismissListener) activity);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tv_rename).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_delete).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_version).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rename:
                listener.onRename();
                break;
            case R.id.tv_delete:
                listener.onDelete();
                break;
            case R.id.tv_version:
                listener.onGetVersion();
                break;
            default:
                dismiss();
                break;
        }
    }
}
