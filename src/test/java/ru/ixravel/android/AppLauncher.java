package ru.ixravel.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.ResetError;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app the way Android does: the backend replacement, then the manifest's launcher activity. */
public final class AppLauncher {

    /** The activity the last launch started: the previous test's app, which a new process no longer runs. */
    private static ActivityController<? extends Activity> last;

    private AppLauncher() {
    }

    public static ActivityController<? extends Activity> launch() throws Exception {
        Backend.start();
        // The host's media player plays every source as a one-second clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Frames come as the clock passes, as on a device: an unpaused host draws a running animation's frames
        // at once and pushes the clock on by each (a 30-minute countdown bar ended its offer within one settle step).
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        freshProcess(context);
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        last = Robolectric.buildActivity(launcher, intent).setup();
        return last;
    }

    /**
     * Each test is a fresh install on a device of its own, as a new process would be: the backend
     * keeps sessions by device id for the whole JVM, and the redux Store (a JVM-wide object) built its
     * middlewares, with their API client, from the first test's application, and keeps the last
     * test's error (a stale error sends the neighbouring sizes screen away). The last test's screens
     * are stopped: still subscribed to the Store, they would render each new state on a finished app,
     * and the Store turns what they throw into an error for the screens shown now.
     */
    @SuppressWarnings("unchecked")
    private static void freshProcess(Context context) throws Exception {
        if (last != null && !last.get().isDestroyed()) {
            try {
                last.pause().stop().destroy();
            } catch (RuntimeException e) {
                // The previous test's application is gone; what its screens still do on the way out is not this test's.
            }
        }
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        Field field = Store.class.getDeclaredField("middlewares");
        field.setAccessible(true);
        List<Object> middlewares = (List<Object>) field.get(null);
        for (int i = 0; i < middlewares.size(); i++) {
            middlewares.set(i, middlewares.get(i).getClass().getDeclaredConstructor().newInstance());
        }
        Store.INSTANCE.dispatch(new ResetError());
    }

    /** Lets the main looper and the app's background work run until the screen stops changing. */
    public static void settle(Activity activity, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        String last = null;
        int stable = 0;
        while (System.currentTimeMillis() < end && stable < 120) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String now = signature(activity.getWindow().getDecorView());
            stable = now.equals(last) ? stable + 1 : 0;
            last = now;
            Thread.sleep(20);
        }
    }

    private static String signature(View view) {
        StringBuilder out = new StringBuilder(view.getClass().getName()).append(view.getVisibility());
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append('(').append(signature(((ViewGroup) view).getChildAt(i))).append(')');
            }
        }
        return out.toString();
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
