package ru.ixravel.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsFragment;
import ru.ixravel.android.screens.product.view.ProductCardFragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job tests' hands on the launched app: finds the shown views by text or id over the activity's window and
 * the dialogs and popups above it, taps them, lets the app settle, and walks the basket and checkout steps.
 */
final class Screen {

    final FragmentActivity activity;
    private final ActivityController<? extends Activity> controller;

    Screen(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = (FragmentActivity) controller.get();
    }

    /** Lets the main looper and the app's background work run until the screen stops changing (at most 8 s). */
    void settle() throws InterruptedException {
        AppLauncher.settle(activity, 8000);
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    // ---- the activity's window first, dialogs and popups after it, topmost last ----

    /** The activity's window and every dialog or popup shown above it, topmost last. */
    @SuppressWarnings("unchecked")
    List<View> windows() {
        List<View> out = new ArrayList<>();
        out.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) out.add(dialog.getWindow().getDecorView());
        }
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
                if (!out.contains(view)) out.add(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return out;
    }

    /** The shown texts of windows(), the activity's first. */
    List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View window : windows()) out.addAll(AppLauncher.texts(window));
        return out;
    }

    void dump() {
        System.out.println("== fragments: " + activity.getSupportFragmentManager().getFragments() + " toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println("== texts: " + texts());
    }

    /** The shown view whose text is text, in the topmost window that has one. */
    TextView findText(String text) {
        TextView found = null;
        for (View window : windows()) {
            View inWindow = find(window, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
            if (inWindow != null) found = (TextView) inWindow;
        }
        if (found == null) {
            dump();
            throw new AssertionError("no view shows " + text + " in " + texts());
        }
        return found;
    }

    /** The view with this id in the topmost window that has one. */
    View byId(int id) {
        View found = null;
        for (View window : windows()) {
            View inWindow = window.findViewById(id);
            if (inWindow != null) found = inWindow;
        }
        assertTrue("no view " + id, found != null);
        return found;
    }

    /** Taps the view, or the nearest ancestor that listens for taps, or its item in an AdapterView. */
    void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                assertTrue(v.performClick());
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                assertTrue(list.performItemClick(v, position, list.getItemIdAtPosition(position)));
                return;
            }
        }
        throw new AssertionError("nothing listens for taps on " + view);
    }

    /** A profile menu row's tap area, laid over the row's texts. */
    static View rowAction(View text) {
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.findViewById(R.id.clickable_view) != null) return v.findViewById(R.id.clickable_view);
        }
        throw new AssertionError("no tap area around " + text);
    }

    // ---- the window roots, topmost (dialogs, popups) first ----

    /** The window roots, the top-most (dialogs, popups) first. */
    @SuppressWarnings("unchecked")
    List<View> roots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> out = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        Collections.reverse(out);
        return out;
    }

    /** The first shown view under root (root included) that passes the test. */
    static View find(View root, Predicate<View> test) {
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

    /** The shown texts of roots(), the topmost first. */
    List<String> rootTexts() throws Exception {
        List<String> out = new ArrayList<>();
        for (View root : roots()) out.addAll(AppLauncher.texts(root));
        return out;
    }

    /** The shown view whose text is text, in the topmost root that has one. */
    View byText(String text) throws Exception {
        for (View root : roots()) {
            View v = find(root, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
            if (v != null) return v;
        }
        throw new AssertionError("no '" + text + "' in " + rootTexts());
    }

    /** The shown view with this id, in the topmost root that has one. */
    View shownById(int id) throws Exception {
        for (View root : roots()) {
            View v = find(root, x -> x.getId() == id);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " in " + rootTexts());
    }

    /** Taps the text's item: its first clickable ancestor, or a clickable overlay beside it; then settles. */
    void tap(View v) throws Exception {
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

    /** Catalogue → "Одежда" → "Платья" → the "Платье миди" card. */
    void openDressCard() throws Exception {
        tap(activity.findViewById(R.id.tab_catalog));
        tap(byText("Одежда"));
        tap(byText("Платья"));
        tap(waitFor("Платье миди"));
        waitFor("Aurora");
        assertTrue(shown() instanceof ProductCardFragment);
    }

    // ---- basket and checkout ----

    /** Opens the product from its link, taps "to cart" and picks the size in the sheet. */
    void addToBasket(String sku, String size) throws InterruptedException {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/spl/" + sku)));
        settle();
        click(activity.findViewById(R.id.add_to_cart_pinned_button));
        settle();
        click(findText(size));
        settle();
    }

    /** Scrolls the checkout list down to its footer. */
    void footer() throws InterruptedException {
        ListView list = activity.findViewById(R.id.checkout_items);
        list.setSelection(list.getCount() - 1);
        settle();
    }

    /** The checkout total, with the list scrolled down to its footer. */
    String total() throws InterruptedException {
        footer();
        return ((TextView) activity.findViewById(R.id.total_amount)).getText().toString();
    }

    /**
     * Taps the pickup points in the checkout. Once the screen has started (getMapAsync() in onStart()), the map's
     * host hands it the map before the view state queued there renders.
     */
    void openPickupPoints() throws Exception {
        click(activity.findViewById(R.id.about_pickpoints));
        for (int i = 0; i < 1000 && !(shown() instanceof PickupPointsFragment && shown().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        CheckoutJobsTest.MapHost.mapReady((PickupPointsFragment) shown());
        settle();
    }

    /** Opens the pickup points from the checkout, picks the Pick-Point one from the list and confirms it. */
    void choosePickPoint() throws Exception {
        footer();
        openPickupPoints();
        click(activity.findViewById(R.id.pickup_points_list_representation_click_view));
        settle();
        click(findText("Пункт выдачи Pick-Point"));
        settle();
        click(activity.findViewById(R.id.confirm_pickup_point_button));
        settle();
        footer();
    }

    /** Fills the guest's contacts, orders and confirms the phone with its SMS code; returns the order number. */
    String placeOrder() throws InterruptedException {
        ((EditText) activity.findViewById(R.id.name_input)).setText("Петрова Мария");
        ((EditText) activity.findViewById(R.id.phone_input)).setText("9161112233");
        ((EditText) activity.findViewById(R.id.email_input)).setText("maria" + System.nanoTime() + "@example.com");
        click(activity.findViewById(R.id.order));
        settle();
        assertTrue(texts().toString(), texts().contains("Подтвердите номер телефона"));
        ((EditText) byId(R.id.smsCodeEditText)).setText("2233");
        click(byId(R.id.confirmOrderButton));
        settle();
        return String.valueOf(Store.INSTANCE.getState().getPostOrderResponse().getOrderId());
    }
}
