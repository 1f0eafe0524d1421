package ru.ixravel.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.identification.ChangePasswordFragment;
import ru.ixravel.android.screens.identification.RestorePasswordFragment;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.profile.UserFragment;
import ru.ixravel.android.screens.profile.orders.OrderFragment;
import ru.ixravel.android.screens.reviews.OrderFeedbackFragment;
import ru.ixravel.android.screens.reviews.ReviewProductsFragment;
import ru.ixravel.android.screens.reviews.ReviewsFragment;
import ru.ixravel.android.screens.reviews.leavereview.LeaveReviewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs G3, G4 (passwords) and H1-H4 (reviews of products and orders), driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndPasswordJobsTest {

    private ActivityController<? extends Activity> controller;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = AppLauncher.launch();
        activity = (FragmentActivity) controller.get();
        settle();
        click(findText("Женщинам"));
        settle();
    }

    @Test
    public void g3g4ForgottenPasswordRestoredThenChangedWhenLoggedIn() throws Exception {
        String email = "pass" + System.nanoTime() + "@example.com";
        click(activity.findViewById(R.id.tab_profile));
        settle();
        click(activity.findViewById(R.id.login));
        settle();
        click(activity.findViewById(R.id.go_to_reg));
        settle();
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_text_pass)).setText("first1");
        click(activity.findViewById(R.id.go_to_reg));
        settle();
        click(activity.findViewById(R.id.tab_profile));
        settle();
        shadowOf(activity).clickMenuItem(R.id.menu_logout);
        settle();
        click(activity.findViewById(R.id.tab_profile));
        settle();
        click(activity.findViewById(R.id.login));
        settle();
        click(activity.findViewById(R.id.go_to_auth));
        settle();
        click(activity.findViewById(R.id.restore_pass_button));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof RestorePasswordFragment);
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(email);
        click(activity.findViewById(R.id.restore_button));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof ChangePasswordFragment);
        // The temporary password goes out by e-mail; here it is read from the backend replacement.
        ((EditText) activity.findViewById(R.id.edit_text_temporary_pass)).setText(backendPassword(email));
        ((EditText) activity.findViewById(R.id.edit_text_new_pass)).setText("second2");
        ((EditText) activity.findViewById(R.id.edit_text_new_pass_again)).setText("second2");
        click(activity.findViewById(R.id.change_pass));
        settle();
        assertEquals("Пароль успешно изменен", ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(shown()), shown() instanceof MainFragment);
        click(activity.findViewById(R.id.tab_profile));
        settle();
        shadowOf(activity).clickMenuItem(R.id.menu_user_data);
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof UserFragment);
        click(activity.findViewById(R.id.change_pass));
        settle();
        ((EditText) activity.findViewById(R.id.edit_text_temporary_pass)).setText("first1");
        ((EditText) activity.findViewById(R.id.edit_text_new_pass)).setText("third3");
        ((EditText) activity.findViewById(R.id.edit_text_new_pass_again)).setText("third4");
        click(activity.findViewById(R.id.change_pass));
        settle();
        assertEquals("Пароли не совпадают", String.valueOf(((TextInputLayout) activity.findViewById(R.id.new_pass_again_layout)).getError()));
        ((EditText) activity.findViewById(R.id.edit_text_new_pass_again)).setText("third3");
        click(activity.findViewById(R.id.change_pass));
        settle();
        assertEquals("Текущий пароль указан неверно", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_text_temporary_pass)).setText("second2");
        click(activity.findViewById(R.id.change_pass));
        settle();
        assertEquals("Пароль успешно изменен", ShadowToast.getTextOfLatestToast());
        assertEquals("third3", backendPassword(email));
    }

    @Test
    public void g3RestoreRefusesAnInvalidOrUnknownEmail() throws Exception {
        click(activity.findViewById(R.id.tab_profile));
        settle();
        click(activity.findViewById(R.id.login));
        settle();
        click(activity.findViewById(R.id.go_to_auth));
        settle();
        click(activity.findViewById(R.id.restore_pass_button));
        settle();
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("nobody.example.com");
        click(activity.findViewById(R.id.restore_button));
        settle();
        assertEquals("Неверный email", String.valueOf(((TextInputLayout) activity.findViewById(R.id.email_layout)).getError()));
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("nobody@example.com");
        click(activity.findViewById(R.id.restore_button));
        settle();
        assertEquals("Пользователь не найден", ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(shown()), shown() instanceof RestorePasswordFragment);
    }

    @Test
    public void h3h2h4h1ReviewsOfAnOrderItsProductsAndTheService() throws Exception {
        addToBasket("W1001", "44");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        choosePickPoint();
        placeOrder();
        click(findText("Детали заказа"));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof OrderFragment);
        click(activity.findViewById(R.id.review_product_clickable_view));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof ReviewProductsFragment);
        assertTrue(screenTexts().toString(), screenTexts().containsAll(Arrays.asList("Aurora", "Платье миди")));
        click(activity.findViewById(R.id.item_click_view));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof LeaveReviewFragment);
        click(activity.findViewById(R.id.mark_image_view_5));
        ((EditText) activity.findViewById(R.id.review_input)).setText("Отлично сидит");
        settle();
        click(activity.findViewById(R.id.add_photo_image_button));
        settle();
        click(byId(R.id.select_photo_from_gallery_button));
        settle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settle();
        // The preview appears once the photo is uploaded (review/add_photo answered with its id).
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.photo_previews_recycler_view)).getAdapter().getItemCount());
        click(activity.findViewById(R.id.leave_review_button));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().contains("Спасибо! Ваш отзыв отправлен на модерацию и скоро появится на сайте."));
        click(findText("Ок"));
        settle();
        activity.onBackPressed();
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof OrderFragment);
        click(activity.findViewById(R.id.order_feedback));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof OrderFeedbackFragment);
        List<View> stars = new ArrayList<>();
        all(activity.getWindow().getDecorView(), R.id.mark_image_view_5, stars);
        for (View star : stars) click(star);
        ((EditText) activity.findViewById(R.id.user_feedback)).setText("Всё понравилось");
        settle();
        click(activity.findViewById(R.id.send_feedback));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().contains("Спасибо за оценку!"));
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/spl/W1001")));
        settle();
        click(activity.findViewById(R.id.all_reviews_button));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof ReviewsFragment);
        assertTrue(screenTexts().toString(), screenTexts().contains("Отлично сидит"));
    }

    private static void all(View view, int id, List<View> out) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** Opens the pickup points from the checkout, picks the Pick-Point one from the list and confirms it. */
    private void choosePickPoint() throws Exception {
        footer();
        click(activity.findViewById(R.id.about_pickpoints));
        Fragment pickup = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        for (int i = 0; i < 1000 && !(pickup instanceof ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsFragment
                && pickup.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            pickup = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        }
        CheckoutJobsTest.MapHost.mapReady((ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsFragment) pickup);
        settle();
        click(activity.findViewById(R.id.pickup_points_list_representation_click_view));
        settle();
        click(findText("Пункт выдачи Pick-Point"));
        settle();
        click(activity.findViewById(R.id.confirm_pickup_point_button));
        settle();
        footer();
    }

    /** Fills the guest's contacts, orders and confirms the phone with its SMS code; returns the order number. */
    private String placeOrder() throws InterruptedException {
        ((EditText) activity.findViewById(R.id.name_input)).setText("Петрова Мария");
        ((EditText) activity.findViewById(R.id.phone_input)).setText("9161112233");
        ((EditText) activity.findViewById(R.id.email_input)).setText("maria" + System.nanoTime() + "@example.com");
        click(activity.findViewById(R.id.order));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().contains("Подтвердите номер телефона"));
        ((EditText) byId(R.id.smsCodeEditText)).setText("2233");
        click(byId(R.id.confirmOrderButton));
        settle();
        return String.valueOf(Store.INSTANCE.getState().getPostOrderResponse().getOrderId());
    }

    /** The backend replacement's current password of an account. */
    private static String backendPassword(String login) throws Exception {
        Method find = Class.forName("backend.State").getDeclaredMethod("find", String.class);
        find.setAccessible(true);
        Object user = find.invoke(null, login);
        Field password = user.getClass().getDeclaredField("password");
        password.setAccessible(true);
        return (String) password.get(user);
    }

    private void footer() throws InterruptedException {
        ListView list = activity.findViewById(R.id.checkout_items);
        list.setSelection(list.getCount() - 1);
        settle();
    }

    /** The view with this id in the topmost window that has one. */
    private View byId(int id) {
        View found = null;
        for (View window : windows()) {
            View inWindow = window.findViewById(id);
            if (inWindow != null) found = inWindow;
        }
        assertTrue("no view " + id, found != null);
        return found;
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Opens the product from its link, taps "to cart" and picks the size in the sheet. */
    private void addToBasket(String sku, String size) throws InterruptedException {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/spl/" + sku)));
        settle();
        click(activity.findViewById(R.id.add_to_cart_pinned_button));
        settle();
        click(findText(size));
        settle();
    }

    private void settle() throws InterruptedException {
        AppLauncher.settle(activity, 8000);
    }

    /** The activity's window and every dialog or popup shown above it, topmost last. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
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

    private List<String> screenTexts() {
        List<String> out = new ArrayList<>();
        for (View window : windows()) out.addAll(AppLauncher.texts(window));
        return out;
    }

    private void dump() {
        System.out.println("== fragments: " + activity.getSupportFragmentManager().getFragments() + " toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println("== texts: " + screenTexts());
    }

    /** Taps the view, or the nearest ancestor that listens for taps. */
    private static void click(View view) {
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

    /** The last shown view whose text is text. */
    private TextView findText(String text) {
        TextView found = null;
        for (View window : windows()) {
            TextView inWindow = findText(window, text);
            if (inWindow != null) found = inWindow;
        }
        if (found == null) {
            dump();
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    private static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
