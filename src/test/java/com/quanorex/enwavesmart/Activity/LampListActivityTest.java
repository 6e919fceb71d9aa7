/*
 * Drives LampListActivity through Robolectric against the cloud, MQTT broker and LampStandIn lamps
 * that AppTest provides. It covers rows and their state updates, switching over MQTT and then TCP,
 * the not-responding warning, rename, delete, firmware version, navigation and logout. open()
 * saves the user and waits for five list entries and an enabled adapter. onTop makes the activity
 * the top task, which it needs before it takes reports. Rows are found by matching deviceList
 * positions to RecyclerView children after a forced layout. Tests that change the cloud restore it
 * in finally.
 */
package com.quanorex.enwavesmart.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalsatia.bean.EnwaveDevice;
import com.dalsatia.bean.User;
import com.dalsatia.common.Constant;
import com.dalsatia.common.ESmartApplication;
import com.dalsatia.listener.RequestListener;
import com.dalsatia.manager.RequestManager;
import com.dalsatia.manager.SocketManager;
import com.dalsatia.service.SearchLocalService;
import com.dalsatia.util.DataUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanorex.enwavesmart.Activity.LightControl.CommonControlActivity;
import com.quanorex.enwavesmart.PopupWindow.AccountPop;
import com.quanorex.enwavesmart.PopupWindow.RenamePop;
import com.quanorex.enwavesmart.R;
import com.quanorex.enwavesmart.databinding.ItemLampListBinding;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppTest;
import standin.LampStandIn;

/** The lamp list of the signed-in demo user (Desk lamp, Living room, Diffuser, Porch offline). */
public class LampListActivityTest extends AppTest {
    /**
     * The demo user's four devices. Porch is offline, and deviceList also holds an add entry at
     * index 4, which makes five.
     */
    private static final String USER = "amzn1.account.ENWAVEDEMO";
    private static final String DESK = "enwave5ccf7f0a1b01", LIVING = "enwave5ccf7f0a1b02", DIFFUSER = "enwave5ccf7f0a1b03",
            PORCH = "enwave5ccf7f0a1b04";

    /**
     * Fields so that close() can tear down whatever a test started. Either may be null.
     */
    private ActivityController<LampListActivity> list;
    private ServiceController<SearchLocalService> search;

    @After
    public void close() throws InterruptedException {
        if (search != null) {
            search.destroy();
            // a discovery pass that runs on ends before the list releases the links
            Thread.sleep(1600);
        }
        // The activity goes through pause, stop and destroy in order, after the search service has
        // been stopped.
        if (list != null) {
            list.pause().stop().destroy();
        }
    }

    @Test
    public void listShowsTheLampsAndFollowsTheirState() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With a saved user, MainActivity shows its sections, and the first one leads to the lamp
        // list.
        DataUtil.getInstance().saveUserInfo(new User("Demo", USER), app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView sections = home.findViewById(R.id.rv_section);
        // Measuring and laying out makes the RecyclerView create child views, so child 0 exists to
        // be clicked.
        layout(sections);
        sections.getChildAt(0).performClick();
        // the local search runs while the list loads
        search = Robolectric.buildService(SearchLocalService.class).create();
        // Opens the list with the exact intent that MainActivity started from the section click.
        list = Robolectric.buildActivity(LampListActivity.class, shadowOf(home).getNextStartedActivity());
        final LampListActivity a = list.setup().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The activity must have started SearchLocalService; resolveService turns the recorded
        // intent into the service class.
        assertEquals(SearchLocalService.class.getName(), app.getPackageManager().resolveService(service, 0).serviceInfo.name);
        onTop(a);

        waitFor(() -> a.deviceList.size() == 5);
        assertEquals("Demo's Devices", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The type code is shown as a readable label after "Type:"; the desk lamp's "ccttunable"
        // becomes "Tunable White".
        assertRow(a, DESK, "Desk lamp", "Type:Tunable White", true);
        assertRow(a, LIVING, "Living room", "Type:Tunable White and RGBW Color", true);
        assertRow(a, DIFFUSER, "Diffuser", "Type:Aroma", true);
        assertRow(a, PORCH, "Porch", "Type:On/Off/Dim", false);
        View add = rows(a).getChildAt(4);
        assertEquals(View.VISIBLE, ((ViewGroup) add).getChildAt(0).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) add).getChildAt(1).getVisibility());

        // the service links the online lamps of the list over TCP
        waitFor(() -> linked(DESK) && linked(LIVING) && linked(DIFFUSER));

        // state published over MQTT: switch, mesh count, online, timer end
        LampStandIn living = lamp(LIVING);
        // Control 1 is the switch, as state(1) reads it elsewhere. Turning Living room off at the
        // lamp itself must reach the list.
        living.apply(command(1, 0));
        waitFor(() -> !device(a, LIVING).isOn());
        // The payload is encrypted and published as the lamp's state; the mesh text must then show
        // the 3 sent in state8.
        publish(living, "{\"state0\":1,\"state1\":1,\"state3\":100,\"state8\":3}");
        waitFor(() -> "3".equals(mesh(row(a, LIVING)).getText().toString()));
        LampStandIn diffuser = lamp(DIFFUSER);
        // While the diffuser is offline its row hides ivOnline, and it shows again once the lamp
        // is back.
        diffuser.setOffline(true);
        waitFor(() -> binding(row(a, DIFFUSER)).ivOnline.getVisibility() == View.GONE);
        diffuser.setOffline(false);
        waitFor(() -> binding(row(a, DIFFUSER)).ivOnline.getVisibility() == View.VISIBLE);

        living.apply(command(1, 1));
        // With the lamp on, command 2 starts the timer. After a pull, the row shows "turn off at
        // …". When the timer ends, the row hides it and the lamp shows as off.
        living.apply(command(2, 2));
        pull(a);
        waitFor(() -> binding(row(a, LIVING)).tvTimer.getText().toString().startsWith("turn off at "));
        waitFor(() -> binding(row(a, LIVING)).tvTimer.getVisibility() == View.GONE && !device(a, LIVING).isOn());
        // Turned back on so later tests find Living room on.
        living.apply(command(1, 1));

        // a failed request says time_out
        String url = Constant.BASE_URL;
        // Points the cloud at a port that cannot answer; the failed refresh must show the time_out
        // toast.
        Constant.BASE_URL = "http://" + URI.create(url).getHost() + ":9/";
        try {
            pull(a);
            waitFor(() -> a.getString(R.string.time_out).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Constant.BASE_URL = url;
        }
    }

    @Test
    public void switchTurnsTheLampOverMqttAndTcp() throws Exception {
        final LampListActivity a = open();
        // the list takes no report while it is not on top, so a quick answer over TCP cannot redraw
        // the row before its spinner shows
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        LampStandIn desk = lamp(DESK);
        // The lamp's state before the taps: the first tap flips it, and the second flips it back.
        int before = desk.state(1);
        // no local link yet: over MQTT
        tapSwitch(a, DESK, before == 0);
        // linked by the local search, which takes the lamps of the next load: over TCP
        search = Robolectric.buildService(SearchLocalService.class).create();
        pull(a);
        waitFor(() -> linked(DESK));
        tapSwitch(a, DESK, before != 0);
    }

    /**
     * One tap on a row's switch. The switch hides at once. After 200 ms on the main looper the
     * spinner shows. The lamp must reach the wanted state, and after 1300 ms more the spinner is
     * gone and the switch shows the drawable for that state. idleFor moves the looper clock, not
     * real time.
     */
    private void tapSwitch(LampListActivity a, String deviceId, boolean on) throws Exception {
        ItemLampListBinding row = binding(row(a, deviceId));
        ImageView sw = row.ivOnline;
        sw.performClick();
        assertEquals(View.INVISIBLE, sw.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, row.waitProgress.getVisibility());
        waitFor(() -> lamp(deviceId).state(1) == (on ? 1 : 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        assertEquals(View.GONE, row.waitProgress.getVisibility());
        assertEquals(View.VISIBLE, sw.getVisibility());
        // getCreatedFromResId identifies which drawable resource the switch now holds.
        assertEquals(on ? R.drawable.switch_on : R.drawable.switch_off, shadowOf(sw.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void lampWithoutAnswerIsNotResponding() throws Exception {
        final LampListActivity a = open();
        // the list takes no report while it is not on top, so the taps get no answer
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        LampStandIn desk = lamp(DESK);
        int before = desk.state(1);
        ImageView sw = binding(row(a, DESK)).ivOnline;
        // Each of the three taps reaches the lamp and flips it. For before = 0, the lamp gets 1,
        // 0, 1. Idling 1500 ms after each tap lets the row accept the next one.
        for (int i = 1; i <= 3; i++) {
            final int sent = (before + i) % 2;
            sw.performClick();
            waitFor(() -> desk.state(1) == sent);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        // Three taps went unanswered, so the fourth shows the lamp's name with "is not responding"
        // and sends nothing. After 500 ms the lamp still holds (before + 3) % 2.
        sw.performClick();
        assertEquals("Desk lamp\nis not responding", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        assertEquals((before + 3) % 2, desk.state(1));
        // Restores the lamp's starting state for later tests.
        desk.apply(command(1, before));
    }

    @Test
    public void renameReachesTheCloudAndATakenNameIsRefused() throws Exception {
        final LampListActivity a = open();
        try {
            // "Desk lamp" is another lamp's name, so the cloud refuses it. The row and the cloud
            // both keep "Living room".
            rename(a, "Desk lamp");
            waitFor(() -> a.getString(R.string.name_duplicated).equals(ShadowToast.getTextOfLatestToast()));
            popup().dismiss();
            assertEquals("Living room", binding(row(a, LIVING)).tvStatus.getText().toString());
            assertEquals("Living room", cloudName(LIVING));

            // A free name changes the cloud, opens the research_device dialog and updates the row.
            rename(a, "Reading lamp");
            waitFor(() -> "Reading lamp".equals(cloudName(LIVING)));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                    && a.getString(R.string.research_device).equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
            assertEquals("Reading lamp", binding(row(a, LIVING)).tvStatus.getText().toString());
            popup().dismiss();
        } finally {
            renameLivingRoomBack();
        }
    }

    @Test
    public void menuClosedBeforeTheRenameAnswer() throws Exception {
        final LampListActivity a = open();
        try {
            // closed while the rename screen is open: no lamp is left to rename
            more(a, LIVING, R.id.tv_rename);
            ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
            popup().dismiss();
            shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(Constant.RN_NEW_NAME, "Reading lamp"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Living room", cloudName(LIVING));

            // closed while the request runs: the row still takes the answer
            rename(a, "Desk lamp");
            popup().dismiss();
            waitFor(() -> a.getString(R.string.name_duplicated).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("Living room", binding(row(a, LIVING)).tvStatus.getText().toString());
            rename(a, "Reading lamp");
            popup().dismiss();
            waitFor(() -> "Reading lamp".equals(cloudName(LIVING)));
            waitFor(() -> "Reading lamp".equals(binding(row(a, LIVING)).tvStatus.getText().toString()));
        } finally {
            renameLivingRoomBack();
        }
    }

    /**
     * Sets the cloud name back directly through RequestManager, using a device that holds only its
     * id and user, and waits until the cloud reports it.
     */
    private void renameLivingRoomBack() throws Exception {
        EnwaveDevice device = new EnwaveDevice();
        device.setDeviceId(LIVING);
        device.setUserId(USER);
        RequestManager.getInstance().renameDevice(device, "Living room", new RequestListener<String>() {
            public void onSuccess(String entity) {
            }

            public void onFailed() {
            }
        });
        waitFor(() -> "Living room".equals(cloudName(LIVING)));
    }

    @Test
    public void menuClosedBeforeTheVersionAnswer() throws Exception {
        final LampListActivity a = open();
        search = Robolectric.buildService(SearchLocalService.class).create();
        pull(a);
        waitFor(() -> linked(DESK));
        row(a, DESK).findViewById(R.id.tv_more).performClick();
        popup().getContentView().findViewById(R.id.tv_version).performClick();
        popup().dismiss();
        // Set as soon as the version is asked for. The menu is already closed, yet the lamp's
        // answer over TCP must clear it.
        assertTrue(a.firmwareRequested);
        // the answer still ends the request
        waitFor(() -> !a.firmwareRequested);
    }

    /**
     * Opens rename from Living room's menu. It then builds RenamePop from the intent started for a
     * result, checks that the field is prefilled, and enters the name. OK must finish the popup,
     * and its result code and intent go back to the list as if it had returned.
     */
    private void rename(LampListActivity a, String name) {
        more(a, LIVING, R.id.tv_rename);
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        RenamePop pop = Robolectric.buildActivity(RenamePop.class, asked.intent).setup().get();
        EditText field = pop.findViewById(R.id.et_name);
        assertEquals("Living room", field.getText().toString());
        field.setText(name);
        pop.findViewById(R.id.btn_ok).performClick();
        assertTrue(pop.isFinishing());
        shadowOf(a).receiveResult(asked.intent, shadowOf(pop).getResultCode(), shadowOf(pop).getResultIntent());
    }

    @Test
    public void deleteAsksThenRemovesTheLamp() throws Exception {
        final LampListActivity a = open();
        try {
            // Porch is used because it is offline.
            more(a, PORCH, R.id.tv_delete);
            MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("Are you sure you want to delete Porch?", ask.getContentView().getText().toString());
            // Confirming sends the delete; the list must drop to four entries, and Porch's index
            // must become -1.
            ask.getActionButton(DialogAction.POSITIVE).performClick();
            // the menu closes while the request runs
            popup().dismiss();
            waitFor(() -> cloudName(PORCH) == null);
            waitFor(() -> a.deviceList.size() == 4);
            assertEquals(-1, DataUtil.getOperateIndexLamp(a.deviceList, PORCH));
        } finally {
            // Registers Porch with the cloud again so later tests see five entries.
            standIns.cloud.register(lamp(PORCH));
        }
    }

    @Test
    public void firmwareVersionOfOnlineLampOfflineLampWarns() throws Exception {
        final LampListActivity a = open();
        // The version is read from the lamp, so this needs a local TCP link first.
        search = Robolectric.buildService(SearchLocalService.class).create();
        pull(a);
        waitFor(() -> linked(DESK));
        more(a, DESK, R.id.tv_version);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog version = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Desk lamp's version", version.getTitleView().getText().toString());
        // The dialog must show the version string that the desk lamp holds.
        assertEquals(lamp(DESK).version, version.getContentView().getText().toString());
        popup().dismiss();

        more(a, PORCH, R.id.tv_version);
        // No wait here: for an offline lamp the warning dialog is already there after more() idles
        // the looper.
        MaterialDialog offline = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.warn_device_offline), offline.getTitleView().getText().toString());
    }

    @Test
    public void buttonsAndRowsOpenTheirScreens() throws Exception {
        final LampListActivity a = open();
        a.findViewById(R.id.ib_user).performClick();
        Intent account = shadowOf(a).getNextStartedActivity();
        AccountPop pop = Robolectric.buildActivity(AccountPop.class, account).setup().get();
        assertEquals(USER, ((TextView) pop.findViewById(R.id.tv_account_id)).getText().toString());
        a.findViewById(R.id.btn_help).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(HelpActivity.class).setup();

        // Child 4 is the add entry, which opens setup; an online row opens control with its
        // EnwaveDevice, and the offline Porch row shows a warning instead.
        rows(a).getChildAt(4).performClick();
        assertEquals(LampSetupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(a, DIFFUSER).performClick();
        Intent control = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonControlActivity.class.getName(), control.getComponent().getClassName());
        assertEquals(DIFFUSER, ((EnwaveDevice) control.getSerializableExtra(a.getString(R.string.chose_light))).getDeviceId());
        row(a, PORCH).performClick();
        assertEquals(a.getString(R.string.warn_device_offline), ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());

        a.findViewById(R.id.ib_log_out).performClick();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.question_for_logout), ask.getTitleView().getText().toString());
        // Confirming logout finishes the list, clears the saved user and
        // ESmartApplication.USER_ID, and starts SplashActivity.
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertNull(DataUtil.getInstance().getUserFromShared(a));
        assertNull(ESmartApplication.USER_ID);
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutUserIdTheListSendsToLogin() throws Exception {
        // No user is saved here, so setup ends in the user_not_login dialog.
        list = Robolectric.buildActivity(LampListActivity.class).setup();
        LampListActivity a = list.get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.user_not_login), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Does not start the search service, so no local links exist until a test creates it.
     */
    private LampListActivity open() throws Exception {
        DataUtil.getInstance().saveUserInfo(new User("Demo", USER), RuntimeEnvironment.getApplication());
        list = Robolectric.buildActivity(LampListActivity.class).setup();
        final LampListActivity a = list.get();
        onTop(a);
        waitFor(() -> a.deviceList.size() == 5 && a.deviceAdapter.enabled);
        return a;
    }

    // Taps the row's more button, then the item of the menu.
    private static void more(LampListActivity a, String deviceId, int item) {
        row(a, deviceId).findViewById(R.id.tv_more).performClick();
        popup().getContentView().findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        // The popup window that Robolectric recorded most recently, which is the row's more menu
        // when more() or tv_more was used last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Asks the cloud for the user's list directly over HTTP and returns the device's name. It
     * returns null once the device is gone, as after a delete.
     */
    private static String cloudName(String deviceId) throws Exception {
        String answer = new String(new URL(Constant.BASE_URL + "device_list.html?userId=" + USER).openStream().readAllBytes(), StandardCharsets.UTF_8);
        for (JsonElement device : new JsonParser().parse(answer).getAsJsonObject().getAsJsonArray("devices")) {
            if (deviceId.equals(device.getAsJsonObject().get("deviceId").getAsString())) {
                return device.getAsJsonObject().get("name").getAsString();
            }
        }
        return null;
    }

    /**
     * Reports one running task whose top activity is LampListActivity.
     */
    private static void onTop(LampListActivity a) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(a, LampListActivity.class);
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static void layout(View view) {
        // A fixed 1080 × 1920 size gives the views real bounds. All five rows fit without
        // scrolling, and row() depends on that.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    // A finger pulls the list down from its top.
    private static void pull(LampListActivity a) {
        ViewGroup refresh = a.trRefreshLayout;
        layout(refresh);
        long t = SystemClock.uptimeMillis();
        // At x = 500: down at y = 100, then moves to 150 and 400, then up at 400, all with the
        // same time stamp. The tests rely on this 300 px drag from the top to start a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 500, e[1], 0));
        }
    }

    private static RecyclerView rows(LampListActivity a) {
        layout(a.pRecycleList);
        return a.pRecycleList;
    }

    private static View row(LampListActivity a, String deviceId) {
        RecyclerView rows = rows(a);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Child i is taken to show deviceList entry i, which holds while every row is laid out
            // with none scrolled away.
            if (a.deviceList.get(i).getDeviceId().equals(deviceId)) {
                return rows.getChildAt(i);
            }
        }
        // An AssertionError names any id that has no row.
        throw new AssertionError(deviceId + " not listed");
    }

    private static ItemLampListBinding binding(View row) {
        return DataBindingUtil.getBinding(row);
    }

    private static TextView mesh(View row) {
        // The second child of llName's second child.
        return (TextView) ((ViewGroup) ((ViewGroup) row.findViewById(R.id.llName)).getChildAt(1)).getChildAt(1);
    }

    private static EnwaveDevice device(LampListActivity a, String deviceId) {
        // Looks up the device by the index that getOperateIndex finds in deviceList.
        return a.deviceList.get(DataUtil.getOperateIndex(a.deviceList, deviceId));
    }

    private static void assertRow(LampListActivity a, String deviceId, String name, String type, boolean online) {
        ItemLampListBinding row = binding(row(a, deviceId));
        assertEquals(name, row.tvStatus.getText().toString());
        assertEquals(type, row.tvType.getText().toString());
        // An online row shows ivOnline, and an offline row removes it (GONE).
        assertEquals(online ? View.VISIBLE : View.GONE, row.ivOnline.getVisibility());
    }

    private static boolean linked(String deviceId) {
        // True only if an entry exists and still reports itself usable.
        return SocketManager.getInstance().getAllConnection().get(deviceId) != null
                && !SocketManager.getInstance().getAllConnection().get(deviceId).notAvailable();
    }

    private static LampStandIn lamp(String deviceId) {
        for (LampStandIn lamp : standIns.lamps) {
            if (lamp.deviceId.equals(deviceId)) {
                return lamp;
            }
        }
        throw new AssertionError(deviceId);
    }

    private static JsonObject command(int id, int data) {
        // The JSON form {"control_id":…,"control_data":…} that LampStandIn.apply takes.
        return new JsonParser().parse("{\"control_id\":" + id + ",\"control_data\":" + data + "}").getAsJsonObject();
    }

    private static void publish(LampStandIn lamp, String state) {
        // Publishes on manufacturer/type/deviceId/state as if the lamp itself sent it. The payload
        // is encrypted by LampStandIn.encrypt, sent at most once and not retained, and the broker
        // is passed "test" as the sender.
        standIns.broker.internalPublish(MqttMessageBuilders.publish().topicName(lamp.manufacturer + "/" + lamp.type + "/" + lamp.deviceId + "/state")
                .qos(MqttQoS.AT_MOST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(LampStandIn.encrypt(state).getBytes(StandardCharsets.UTF_8))).build(), "test");
    }
}
