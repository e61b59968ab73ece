/*
 * Drives one screen of the app from the command line inside a Robolectric test. launch picks the
 * activity: either the launcher the package manager resolves, or a named one opened with the seed
 * user signed in. play then runs it and applies each scripted step to the current screen or its
 * top dialog. After every step, show prints the screen and saves a PNG. The shared Screen holds
 * the backend server, which launch stops at the end.
 */
package com.talbevia.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.example.basebean.bean.LoginModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The app's host: `mvn -q test -Dtest=AppLauncher` starts the backend stand-in, opens the
 * manifest's launcher activity (or -Dlaunch.activity=CLASS), runs it for -Dlaunch.seconds
 * (default 5), plays -Dlaunch.steps="click:ID;type:ID=TEXT;drag:ID=DP;back", and prints the screen after each
 * step and saves it as a PNG under target/launch/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Screen screen = new Screen();
        String name = prop("launch.activity", "");
        if (name.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(ApplicationProvider.getApplicationContext().getPackageName());
            List<ResolveInfo> found = ApplicationProvider.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
            // The first launcher match is taken; if the package has none, get(0) throws and the
            // run fails.
            name = found.get(0).activityInfo.name;
            intent.setClassName(ApplicationProvider.getApplicationContext(), name);
            screen.launch((Class<? extends Activity>) Class.forName(name), intent);
        } else {
            openSignedIn(screen, name);
        }
        // An empty prefix names the snapshots "start", "step1", "step2" and so on.
        play(screen, "");
        screen.server.stop();
    }

    /** Opens a screen as after the splash: the server set and the seed user signed in (app and IM). */
    @SuppressWarnings("unchecked")
    static void openSignedIn(Screen screen, String name) throws ClassNotFoundException {
        // The app sign-in and the IM login both happen before launch, so the screen starts as it
        // would after the splash.
        LoginModel user = screen.signInSeedUser();
        com.galmeto.im.IMManager.getInstance().login(String.valueOf(user.getUid()), user.getToken());
        screen.launch((Class<? extends Activity>) Class.forName(name),
                new Intent().setClassName(ApplicationProvider.getApplicationContext(), name));
    }

    /**
     * Runs the screen for -Dlaunch.seconds, prints it and saves PREFIX + "start"; then plays
     * -Dlaunch.steps in order, printing and saving the screen after each.
     */
    static void play(Screen screen, String prefix) throws Exception {
        // Seconds may be fractional: "0.5" gives 500 ms and the default "5" gives 5000. The same
        // span is run again after every step.
        long millis = (long) (Double.parseDouble(prop("launch.seconds", "5")) * 1000);
        screen.run(millis);
        show(screen, prefix + "start");
        int n = 0;
        // Blank entries between semicolons are skipped and not counted, so "click:ok;;back" saves
        // step1 and step2 only.
        for (String step : prop("launch.steps", "").split(";")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            n++;
            String s = step.trim();
            System.out.println(">> " + s);
            if (s.equals("back")) {
                // the key goes to the dialog on top, else to the screen
                android.app.Dialog top = screen.dialog();
                // With no dialog open, the back key goes to the current activity's window.
                android.view.Window window = top != null ? top.getWindow() : screen.current.getWindow();
                // Both down and up are sent, because the back action is taken on the up of a
                // tracked down press.
                window.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (s.startsWith("click:")) {
                // 6 is the length of "click:". A missing view prints "no view" and a disabled one
                // is not clicked. Otherwise the printed value is what performClick returned.
                View v = screen.find(s.substring(6));
                System.out.println(v == null ? "no view " + s.substring(6)
                        : !v.isEnabled() ? "disabled " + s.substring(6) : "clicked: " + v.performClick());
            } else if (s.startsWith("drag:")) {
                // The step must read ID=DP: "list=-200" splits into "list" and "-200".
                String[] kv = s.substring(5).split("=", 2);
                View v = screen.find(kv[0]);
                // Dp become pixels through the display density: -200 dp at density 2 is -400 px.
                float dy = Float.parseFloat(kv[1]) * v.getResources().getDisplayMetrics().density;
                float x = v.getWidth() / 2f;
                // The finger starts 10 px inside the edge it moves away from. For example, an 800
                // px tall view dragged -400 px goes from y 790 to 390.
                float y = dy > 0 ? 10 : v.getHeight() - 10;
                long t = android.os.SystemClock.uptimeMillis();
                // Down, a move halfway, a move to the end and up, 50 ms apart, all on the view's
                // vertical center line.
                v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
                System.out.println("dragged " + kv[1] + " dp");
            } else if (s.startsWith("type:")) {
                // Only the first '=' splits, so the text itself may hold '='. "type:name" with no
                // '=' clears the field.
                String[] kv = s.substring(5).split("=", 2);
                View v = screen.find(kv[0]);
                if (v instanceof TextView) {
                    ((TextView) v).setText(kv.length > 1 ? kv[1] : "");
                } else {
                    System.out.println("no text view " + kv[0]);
                }
            }
            screen.run(millis);
            show(screen, prefix + "step" + n);
        }
    }

    private static void show(Screen screen, String name) throws Exception {
        System.out.println(screen.print());
        System.out.println("saved " + screen.savePng(name));
    }

    static String prop(String key, String def) {
        String v = System.getProperty(key);
        // An empty value, or one still reading "${...}" as an unresolved property reference,
        // counts as unset and yields the default.
        return v == null || v.isEmpty() || v.startsWith("${") ? def : v;
    }
}
