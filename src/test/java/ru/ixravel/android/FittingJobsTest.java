package ru.ixravel.android;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.screens.product.view.ProductCardFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisDressingRoomFragment;
import ru.ixravel.android.screens.product.view.tardis.TardisSizesFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job D4 (issue 12): virtual fitting from the product card, against the fitting service's stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class FittingJobsTest {

    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = (FragmentActivity) AppLauncher.launch().get();
        settle();
        click(byText("Женщинам"));
    }

    /** The window roots, the top-most (dialogs, popups) first. */
    @SuppressWarnings("unchecked")
    List<View> roots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> out = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        java.util.Collections.reverse(out);
        return out;
    }

    static View find(View root, java.util.function.Predicate<View> test) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    View byText(String text) throws Exception {
        for (View root : roots()) {
            View v = find(root, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
            if (v != null) return v;
        }
        throw new AssertionError("no '" + text + "' in " + texts());
    }

    View byId(int id) throws Exception {
        for (View root : roots()) {
            View v = find(root, x -> x.getId() == id);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " in " + texts());
    }

    /** Taps the text's item: its first clickable ancestor, or a clickable overlay beside it. */
    void click(View v) throws Exception {
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) c.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                if (sibling != c && sibling.isClickable() && !(sibling instanceof ViewGroup) && !(sibling instanceof TextView)
                        && sibling.getVisibility() == View.VISIBLE && sibling.getClass() == View.class) {
                    c = sibling;
                    break;
                }
            }
            if (!c.isClickable()) c = parent;
        }
        c.performClick();
        settle();
    }

    void settle() throws Exception {
        AppLauncher.settle(activity, 8000);
    }

    List<String> texts() throws Exception {
        List<String> out = new ArrayList<>();
        for (View root : roots()) out.addAll(AppLauncher.texts(root));
        return out;
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Settles until the text shows (the backend answers on other threads). */
    View waitFor(String text) throws Exception {
        for (int i = 0; i < 5; i++) {
            try {
                return byText(text);
            } catch (AssertionError notYet) {
                settle();
            }
        }
        return byText(text);
    }

    /** Taps the clickable view of a list's item. */
    void clickItem(int listId, int position) throws Exception {
        RecyclerView list = (RecyclerView) byId(listId);
        click(list.getChildAt(position).findViewById(R.id.clickable_view));
    }

    /** D4: card → size sheet → "Подобрать ваш размер" → height and weight, figure, belly → the sizes screen shows the recommended size and its fit. */
    @Test
    public void fitDressByMeasurements() throws Exception {
        click(activity.findViewById(R.id.tab_catalog));
        click(byText("Одежда"));
        click(byText("Платья"));
        click(waitFor("Платье миди"));
        waitFor("Aurora");
        assertTrue(shown() instanceof ProductCardFragment);
        View spinner = byId(R.id.product_size_spinner);
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        click(waitFor("Подобрать ваш размер"));
        assertTrue(shown() instanceof TardisDressingRoomFragment);

        ((EditText) byId(R.id.height_edit_text)).setText("165");
        ((EditText) byId(R.id.weight_edit_text)).setText("60");
        click(byId(R.id.height_and_weight_selected_button));
        clickItem(R.id.body_shapes_recycler_view, 1);
        clickItem(R.id.belly_and_feet_volume_recycler_view, 0);
        click(byId(R.id.save_measures_button));
        for (int i = 0; i < 5 && !(shown() instanceof TardisSizesFragment); i++) settle();

        assertTrue(String.valueOf(shown()) + texts(), shown() instanceof TardisSizesFragment);
        ViewPager pager = (ViewPager) byId(R.id.sizes_view_pager);
        assertEquals(1, pager.getCurrentItem());
        List<String> page = AppLauncher.texts(pager.getChildAt(0).getRootView());
        assertTrue(page.toString(), page.contains("Российский размер - 44") && page.contains("Грудь: Хорошо") && page.contains("Длина: Длинно"));
    }
}
