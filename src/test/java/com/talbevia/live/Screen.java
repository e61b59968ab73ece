/*
 * Runs the app under Robolectric for the tests and the launcher. It starts a BackendServer, resets
 * process-wide state that would otherwise carry over from the previous test, and keeps current as
 * the activity that tests act on. run and runUntil advance the main looper in small slices while
 * real time passes, so that the server's answers, which arrive on other threads, can reach the
 * app. Each slice also launches any activity the app has started. dialog, find, print and savePng
 * all read the current activity and the newest dialog that belongs to it.
 */
package com.talbevia.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stub.backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as the host does for the launcher and the tests: the backend stand-in on a
 * loopback port, the started activities, the main looper in real time, and the screen printed.
 */
public class Screen {
    /**
     * The server this Screen started; tests read its store and its requests, and they must stop
     * it.
     */
    public final BackendServer server;
    /**
     * The activity launched last, either by a test or by followStarted; earlier activities are not
     * finished.
     */
    public Activity current;

    public Screen() throws IOException {
        // answers still under way for the last test land now, before this test's user is set up
        try {
            Thread.sleep(300);
        } catch (InterruptedException ignored) {
        }
        // Runs whatever those late answers posted, so that it cannot touch the new test's state.
        shadowOf(Looper.getMainLooper()).idle();
        server = new BackendServer();
        // start() returns the address that the app reads from this property.
        System.setProperty("app.server.host", server.start());
        // the process's statics outlive a test here: the host configuration follows this server
        com.galmeto.base.env.EnvironmentConfig.HOST_CONFIG = null;
        com.galmeto.base.utils.KVUtils.init(ApplicationProvider.getApplicationContext());
        // Empties the stored key-values, so nothing from an earlier test reaches this one.
        com.galmeto.base.utils.KVUtils.getDefault().clear();
    }

    /** Points the app at this server and signs the seed user in, as the splash flow would have. */
    public com.example.basebean.bean.LoginModel signInSeedUser() {
        com.galmeto.base.env.EnvironmentConfig.INSTANCE.init(ApplicationProvider.getApplicationContext());
        // The first "users" entry of the store is parsed into the app's LoginModel and stored as
        // the signed-in user; RoomDialogsTest checks changes on that same entry.
        com.example.basebean.bean.LoginModel user = new com.google.gson.Gson().fromJson(
                server.store().getAsJsonArray("users").get(0), com.example.basebean.bean.LoginModel.class);
        com.galmeto.base.helper.UserInfoManager.INSTANCE.updateLoginModel(user);
        return user;
    }

    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so it is on screen when it
        // is returned.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        current = c.get();
        return current;
    }

    /** Runs the main looper for about the given time, starting each activity that was started. */
    public void run(long millis) {
        // The limit is in real time, not looper time: the loop ends once about millis have passed
        // on the clock.
        long end = System.currentTimeMillis() + millis;
        // This is a do-while, so even run(0) advances one slice.
        do {
            // Each slice moves the looper's clock by 50 ms. With the 20 ms sleep, run(100) makes
            // about four or five slices, so it moves the clock about 200 to 250 ms, more than the
            // real time that passed.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            followStarted();
            try {
                // The short sleep gives the server and network threads real time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the run early.
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the looper until the condition holds or the time is up; answers the condition. */
    public boolean runUntil(java.util.function.BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each 50 ms run, so a condition that already holds costs
        // no running.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            run(50);
        }
        // The condition is checked once more, so one met during the last slice still counts.
        return done.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private void followStarted() {
        // The application's started intents come first, then the current activity's; one intent is
        // followed per call.
        Intent next = shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity();
        if (next == null && current != null) {
            next = shadowOf(current).getNextStartedActivity();
        }
        // Intents without a component are left alone.
        if (next != null && next.getComponent() != null) {
            try {
                launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
            } catch (ClassNotFoundException e) {
                // A started activity whose class cannot be loaded is reported, and current stays
                // as it was.
                System.out.println("not in this build: " + next.getComponent().getClassName());
            }
        }
    }

    /** The latest dialog that shows, unless it belongs to a screen under the current one. */
    public Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            // Walks the dialogs newest first. A dialog owned by another activity is skipped, so
            // one left over a screen further down does not hide the current screen.
            if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == current)) {
                return d;
            }
        }
        return null;
    }

    /** The view of an id name in the showing dialog, else in the current screen. */
    public View find(String idName) {
        // The id name is resolved in the app's package, which means find needs a current activity.
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog d = dialog();
        // For the same id, the dialog's view wins over the screen's.
        View v = d == null ? null : d.getWindow().getDecorView().findViewById(id);
        return v != null ? v : current.getWindow().getDecorView().findViewById(id);
    }

    public String print() {
        // The output is a header with the activity class, marked when it is finishing, then the
        // visible view tree and, if a dialog shows, the dialog's tree.
        StringBuilder sb = new StringBuilder("== " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : "") + "\n");
        tree(current.getWindow().getDecorView(), "", sb);
        Dialog d = dialog();
        if (d != null) {
            sb.append("== dialog\n");
            tree(d.getWindow().getDecorView(), "", sb);
        }
        return sb.toString();
    }

    private static void tree(View v, String indent, StringBuilder sb) {
        // A hidden view is left out together with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // Generated ids have no entry name, so such views are printed without an id.
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException ignored) {
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Only views with an id name or text, and containers, get a line; each level of children
        // is indented by two more spaces.
        if (!id.isEmpty() || !text.isEmpty() || v instanceof ViewGroup) {
            sb.append(indent).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tree(((ViewGroup) v).getChildAt(i), indent + "  ", sb);
            }
        }
    }

    /** Draws the screen (and a showing dialog over it) into target/launch/NAME.png. */
    public File savePng(String name) throws IOException {
        View root = current.getWindow().getDecorView();
        // The size is at least 1 x 1, because Bitmap.createBitmap rejects a zero size, as happens
        // before the window is laid out.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            // The screen is dimmed with black at alpha 0x66 before the dialog is drawn on top.
            canvas.drawARGB(0x66, 0, 0, 0);
            // Centers the dialog on the screen: a 1080 px wide screen and an 800 px wide dialog
            // give an offset of 140 px.
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File out = new File("target/launch/" + name + ".png");
        // Creates target/launch if it is missing.
        out.getParentFile().mkdirs();
        try (FileOutputStream f = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        return out;
    }
}
