/*
 * Static helpers for a shared loading dialog, centered toasts and checking which activity is in
 * front. showLoading and dismissLoading share one static dialog: showLoading creates a dialog only
 * when none is showing, and dismissLoading closes it and clears the field.
 */
package com.quanorex.enwavesmart.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.quanorex.enwavesmart.dialog.LoadingDialog;

import java.util.List;

public final class AppUtils {

  /**
   * loading
   */
  private static LoadingDialog loadingDialog = null;

  /**
   * show loading
   */
  public static boolean showLoading(Context context) {
    if (loadingDialog == null || !loadingDialog.isShowing()) {
      loadingDialog = new LoadingDialog(context);
      loadingDialog.show();
    }
    // Returns true whether or not a new dialog was shown.
    return true;
  }

  /**
   * dismiss loading
   */
  public static void dismissLoading() {
    if (loadingDialog != null) {
      if (loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
      // Dropped so the dismissed dialog does not keep its screen alive.
      loadingDialog = null;
    }
  }

  public static void showToast(Context context, String text) {
    Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    toast.setText(text);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.show();
  }

  /**
   * whether the top of task
   */
  public static boolean isTaskOnTop(Context context, String pacageName, String className) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Only the single front task is fetched, and its top activity is compared with the given
    // names.
    List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
    if (infos != null && !infos.isEmpty()) {
      ComponentName componentName = infos.get(0).topActivity;
      // The package must match exactly, but className only has to contain the top activity's class
      // name, so a longer string that includes it also matches.
      if (componentName.getPackageName().equals(pacageName) && className.contains(componentName.getClassName())) {
        return true;
      }
    }
    return false;
  }
}
