/*
 * Refuses to start unless a TCP connection to the enwave.urlPrefix host succeeds. It then drives
 * the app screen by screen: splash and sign-in, home, the lamp list and its menu, each lamp, the
 * setup steps and log out. A deque of ActivityControllers acts as the back stack: open pushes,
 * next turns the app's latest startActivity intent into an opened activity, and back pops the top
 * and resumes the one below. Every capture goes through write, which numbers PNG files with the
 * shared shots counter and prints visible texts. Background threads do real work, so waitFor and
 * pause mix main-looper idling with real sleeps.
 */
package com.quanorex.enwavesmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanorex.enwavesmart.adapter.DeviceListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the app from the manifest's launcher activity against the
 * running stand-ins, signs in with the account of the setting lwa.account (default: the seeded
 * user) and walks the screens a person reaches. For each screen it prints the activity and its
 * visible texts and writes a PNG of the window to target/tour/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppTour {
    private static final File DIR = new File("target/tour");
    /**
     * The front of the deque is the top activity. Finishing activities are destroyed and dropped
     * when the next one opens.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    /**
     * Incremented before each picture, so files are numbered 01-, 02-, and so on; the %02d format
     * only pads, so the hundredth file is named 100-.
     */
    private int shots;

    @Test
    public void tour() throws Exception {
        // The default account is only set when none was given, so a value passed on the command
        // line wins.
        if (System.getProperty("lwa.account") == null) {
            System.setProperty("lwa.account", "Demo,amzn1.account.ENWAVEDEMO");
        }
        // A prefix without an explicit port gives getPort() -1; that fails inside the try below
        // and is reported like an unreachable server.
        URI cloud = URI.create(System.getProperty("enwave.urlPrefix", "http://127.0.0.1:8080/"));
        // A 2 s connect timeout; a refused connection or a timeout stops the tour before any
        // activity starts.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(cloud.getHost(), cloud.getPort()), 2000);
        } catch (Exception e) {
            throw new IllegalStateException("No cloud stand-in on " + cloud + ": start the stand-ins first (README, Run)", e);
        }
        DIR.mkdirs();
        app = RuntimeEnvironment.getApplication();
        // The GPS provider is reported enabled to every screen that asks the LocationManager.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // splash: version, then the Login with Amazon button
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        View login = splash.findViewById(R.id.btn_login_with_amazon);
        // isShown also needs every parent visible, and the button only appears after a delay.
        waitFor(login::isShown);
        show(splash);
        login.performClick();
        idle();
        // Takes the latest dialog, which is the one the login click just showed.
        showDialog("loading");

        // home: the sections; the Lamp section opens the lamp list
        Activity home = next();
        show(home);
        RecyclerView sections = home.findViewById(R.id.rv_section);
        // Child 0 is the first laid-out row of the sections list.
        sections.getChildAt(0).performClick();

        Activity list = next();
        RecyclerView lamps = list.findViewById(R.id.pRecycle_list);
        // Waits until the list holds more than the final add row and every row is laid out as a
        // child, so getChildAt(i) matches adapter position i.
        waitFor(() -> lamps.getAdapter().getItemCount() > 1 && lamps.getChildCount() == lamps.getAdapter().getItemCount());
        // Gives background status updates 1.5 s of real time, idling the looper every 50 ms,
        // before the picture.
        pause(1500);
        show(list);
        int rows = lamps.getAdapter().getItemCount();
        // Rows 0 to rows-2 are lamps and the last row is the add row; for example, 4 rows give 3
        // lamps. A lamp counts as online when its switch icon is shown.
        boolean[] online = new boolean[rows - 1];
        for (int i = 0; i < rows - 1; i++) {
            online[i] = lamps.getChildAt(i).findViewById(R.id.img_switch).isShown();
        }
        // The popup opened by the first lamp's more button is captured and then dismissed by
        // showPopup.
        lamps.getChildAt(0).findViewById(R.id.tv_more).performClick();
        showPopup("lamp menu");

        list.findViewById(R.id.ib_user).performClick();
        show(next());
        // Pops the user screen so the lamp list is on top again.
        back();

        // each lamp: an online one opens its control screen (each tab), an offline one warns
        for (int i = 0; i < rows - 1; i++) {
            final int row = i;
            // back from a lamp, the list reloads and takes taps again once the reload is done
            waitFor(() -> ((DeviceListAdapter) lamps.getAdapter()).enabled && lamps.getChildCount() == rows && (!online[row] || lamps.getChildAt(row).findViewById(R.id.img_switch).isShown()));
            lamps.getChildAt(i).performClick();
            idle();
            // A tap on an offline lamp shows a dialog instead of starting an activity, so nothing
            // is pushed and the loop moves on.
            if (!online[i]) {
                showDialog("lamp offline").dismiss();
                continue;
            }
            Activity control = next();
            // The picture waits until the most recent dialog has closed.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            show(control);
            for (int tab : new int[] {R.id.rb_color, R.id.rb_temper, R.id.rb_more}) {
                // Tabs that are not shown for this lamp type are skipped; the label comes from the
                // tab's own text.
                if (control.findViewById(tab).isShown()) {
                    control.findViewById(tab).performClick();
                    show(control, ((TextView) control.findViewById(tab)).getText() + " tab");
                }
            }
            back();
        }

        // setup: the add row at the end of the list
        waitFor(() -> lamps.getChildCount() > 1);
        // The last child is the add row that opens setup.
        lamps.getChildAt(lamps.getChildCount() - 1).performClick();
        Activity setup = next();
        show(setup, "lamp type");
        ((RecyclerView) setup.findViewById(R.id.rv_section)).getChildAt(2).performClick();
        // Two Next clicks, each idled and then pictured as step 1 and step 2.
        for (int step = 1; step <= 2; step++) {
            setup.findViewById(R.id.tv_next).performClick();
            idle();
            show(setup, "step " + step);
        }
        back();
        // The two backs pop setup and then the lamp list, leaving home on top.
        back();

        // log out from home: asks, then the sign-in screen
        home.findViewById(R.id.tv_log_out).performClick();
        idle();
        Dialog question = showDialog("log out");
        // Confirms through the material dialog's positive button.
        question.findViewById(com.afollestad.materialdialogs.R.id.md_buttonDefaultPositive).performClick();
        show(next());
        System.out.println("Tour done: " + shots + " pictures in " + DIR);
    }

    /** Starts the activity of the intent on top of the current one. */
    private Activity open(Intent intent) throws Exception {
        // Like a real start, the current top is paused and stopped first; if it has called finish
        // (the splash, for example), it is destroyed and removed, so back never returns to it.
        ActivityController<? extends Activity> top = stack.peek();
        if (top != null) {
            top.pause().stop();
            if (top.get().isFinishing()) {
                stack.pop().destroy();
            }
        }
        // The intent must be explicit: its component names the class to build.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.push(controller);
        // Runs work posted during create and resume before the activity is returned.
        idle();
        return controller.get();
    }

    /** Waits for the activity that the current one starts and opens it. */
    private Activity next() throws Exception {
        // A one-element array lets the lambda hand the intent out.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so each started activity is opened once.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /** Back: the top activity finishes and the one below comes back. */
    private void back() throws Exception {
        ActivityController<? extends Activity> top = stack.pop();
        // onBackPressed first lets the activity run its own back handling; then its lifecycle is
        // taken down. The stack needs a second entry, since peek on an empty deque gives null.
        top.get().onBackPressed();
        top.pause().stop().destroy();
        stack.peek().restart().resume();
        idle();
        // Drops intents started during the back, so the next call to next does not open a stale
        // screen.
        shadowOf(app).clearNextStartedActivities();
    }

    private void show(Activity activity) throws Exception {
        show(activity, "");
    }

    /** Lets the screen settle (animations end), then writes it. */
    private void show(Activity activity, String label) throws Exception {
        // 600 ms of looper time lets posted animations finish before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        write((activity.getClass().getSimpleName() + " " + label).trim(), activity.getWindow().getDecorView());
    }

    private Dialog showDialog(String what) throws Exception {
        // The dialog most recently shown, even if it has since closed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        write("dialog (" + what + ")", dialog.getWindow().getDecorView());
        return dialog;
    }

    private void showPopup(String what) throws Exception {
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The root of the content view is the popup window's own view, so its whole frame is
        // captured.
        write("popup (" + what + ")", popup.getContentView().getRootView());
        popup.dismiss();
        idle();
    }

    private void write(String name, View view) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        // Runs of non-word characters become _ and a trailing _ is dropped; for example, "dialog
        // (lamp offline)" becomes dialog_lamp_offline, and with shots at 4 the file is
        // 05-dialog_lamp_offline.png.
        File file = new File(DIR, String.format("%02d-%s.png", ++shots, name.replaceAll("\\W+", "_").replaceAll("_$", "")));
        // At least 1×1, because createBitmap rejects a zero width or height for a view that was
        // never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // A white background keeps transparent parts of the window from being saved as
        // transparent.
        bitmap.eraseColor(Color.WHITE);
        // Puts state-list drawables at their final state, so a press animation in progress is not
        // captured.
        view.jumpDrawablesToCurrentState();
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + "  (" + file + ")");
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty text falls back to the hint; newlines are flattened so each text prints on
            // one line.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause(long millis) throws Exception {
        // Measured in wall-clock time, not looper time, so background threads get the full span.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 20 s deadline is only checked after the condition fails, so a condition already true
        // returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("The app did not get on within 20 s");
            }
            idle();
            Thread.sleep(50);
        }
        // One more idle runs work posted by whatever made the condition true.
        idle();
    }
}
