/*
 * A single Robolectric test takes the product card to the virtual fitting. It enters height,
 * weight, figure and belly, then checks the recommended size and fit, and checks that the
 * measurements never reach OkHttp's log. The h2000dp qualifier gives a tall screen, so list items
 * needed by index are laid out. Each test starts from the launcher through Screen, which wraps the
 * controller and handles finding, tapping and settling.
 */
package ru.ixravel.android;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import ru.ixravel.android.screens.product.view.tardis.TardisDressingRoomFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisSizesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Virtual fitting from the product card, against the fitting service's stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class FittingJobsTest {

    private FragmentActivity activity;
    private Screen screen;

    @Before
    public void start() throws Exception {
        // Granting location up front keeps the permission flow out of the launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen = new Screen(AppLauncher.launch());
        activity = screen.activity;
        screen.settle();
        screen.tap(screen.byText("Женщинам"));
    }

    /** Taps the clickable view of a list's item. */
    void clickItem(int listId, int position) throws Exception {
        // getChildAt takes the index among laid-out children, not the adapter position. It works
        // only while the item is on screen, which the tall qualifier helps with.
        RecyclerView list = (RecyclerView) screen.shownById(listId);
        screen.tap(list.getChildAt(position).findViewById(R.id.clickable_view));
    }

    /** Card → size sheet → "Подобрать ваш размер" → height and weight, figure, belly → the sizes screen shows the recommended size and its fit; the measurements stay out of the HTTP log. */
    @Test
    public void fitDressByMeasurements() throws Exception {
        screen.openDressCard();
        View spinner = screen.shownById(R.id.product_size_spinner);
        // The size spinner is opened with a down and an up touch event at (1, 1), sharing one
        // timestamp, rather than with performClick.
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        screen.settle();
        screen.tap(screen.waitFor("Подобрать ваш размер"));
        assertTrue(screen.shown() instanceof TardisDressingRoomFragment);

        ((EditText) screen.shownById(R.id.height_edit_text)).setText("165");
        ((EditText) screen.shownById(R.id.weight_edit_text)).setText("60");
        screen.tap(screen.shownById(R.id.height_and_weight_selected_button));
        clickItem(R.id.body_shapes_recycler_view, 1);
        clickItem(R.id.belly_and_feet_volume_recycler_view, 0);
        // The measurements sent to the fitting service stay out of the HTTP log.
        List<String> logged = new ArrayList<>();
        // The OkHttp client's java.util.logging logger; the handler added here collects each
        // message that is logged while the measurements are saved.
        Logger httpLog = Logger.getLogger("okhttp3.OkHttpClient");
        Handler handler = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() {}
            @Override public void close() {}
        };
        httpLog.addHandler(handler);
        try {
            screen.tap(screen.shownById(R.id.save_measures_button));
            // Settles up to 5 times, stopping as soon as the sizes screen is shown. The handler is
            // removed in finally, so later tests do not log into this list.
            for (int i = 0; i < 5 && !(screen.shown() instanceof TardisSizesFragment); i++) screen.settle();
        } finally {
            httpLog.removeHandler(handler);
        }
        // No logged message may contain the quoted "height" key.
        assertTrue(logged.toString(), logged.stream().noneMatch(line -> line.contains("\"height\"")));

        assertTrue(String.valueOf(screen.shown()) + screen.rootTexts(), screen.shown() instanceof TardisSizesFragment);
        ViewPager pager = (ViewPager) screen.shownById(R.id.sizes_view_pager);
        // The pager must open on index 1, the second page.
        assertEquals(1, pager.getCurrentItem());
        // Texts are read from the root view that holds the pager's first child, so they cover the
        // whole window, not that page alone.
        List<String> page = AppLauncher.texts(pager.getChildAt(0).getRootView());
        assertTrue(page.toString(), page.contains("Российский размер - 44") && page.contains("Грудь: Хорошо") && page.contains("Длина: Длинно"));
    }
}
