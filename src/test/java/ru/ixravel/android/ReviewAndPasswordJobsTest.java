/*
 * Drives the launched app through Screen's helpers in whole user journeys. One journey registers,
 * logs out, restores a forgotten password and changes it twice. Others cover a refused restore,
 * and leaving a product review with a gallery photo plus an order rating. The last browses the
 * photos of seeded reviews. The backend replacement's static state in backend.State is reached by
 * reflection, both to read an account's password and to seed reviews. Each tap is followed by
 * settle(), so every assertion reads the screen after the app's background work has run.
 */
package ru.ixravel.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/** Passwords and the reviews of products and orders, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAndPasswordJobsTest {

    /**
     * Kept so tests can hand the running activity new intents, such as product links, without
     * launching it again.
     */
    private ActivityController<? extends Activity> controller;
    private FragmentActivity activity;
    private Screen screen;

    @Before
    public void start() throws Exception {
        // Granted before launch, so the app starts with these permissions already held;
        // StartUpJobsTest shows that a denied fine location brings up a rationale dialog instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = AppLauncher.launch();
        activity = (FragmentActivity) controller.get();
        screen = new Screen(controller);
        screen.settle();
        // Chosen by its shown text; every test below begins after this choice has settled.
        screen.click(screen.findText("Женщинам"));
        screen.settle();
    }

    @Test
    public void forgottenPasswordRestoredThenChangedWhenLoggedIn() throws Exception {
        // A new address on each run, so registration never meets an account the backend
        // replacement already holds.
        String email = "pass" + System.nanoTime() + "@example.com";
        screen.click(activity.findViewById(R.id.tab_profile));
        screen.settle();
        screen.click(activity.findViewById(R.id.login));
        screen.settle();
        // The same id is tapped twice: the first tap opens the registration form, the second
        // submits the filled form.
        screen.click(activity.findViewById(R.id.go_to_reg));
        screen.settle();
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_text_pass)).setText("first1");
        screen.click(activity.findViewById(R.id.go_to_reg));
        screen.settle();
        screen.click(activity.findViewById(R.id.tab_profile));
        screen.settle();
        // Logging out through the options menu means the restore below happens as a guest.
        shadowOf(activity).clickMenuItem(R.id.menu_logout);
        screen.settle();
        openRestorePassword();
        // The assertion message is the shown fragment, so a failure names the screen that was
        // reached instead.
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof RestorePasswordFragment);
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(email);
        // A known address moves the app on to the change-password screen, where the temporary
        // password is required.
        screen.click(activity.findViewById(R.id.restore_button));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof ChangePasswordFragment);
        // The temporary password goes out by e-mail; here it is read from the backend replacement.
        ((EditText) activity.findViewById(R.id.edit_text_temporary_pass)).setText(backendPassword(email));
        ((EditText) activity.findViewById(R.id.edit_text_new_pass)).setText("second2");
        ((EditText) activity.findViewById(R.id.edit_text_new_pass_again)).setText("second2");
        screen.click(activity.findViewById(R.id.change_pass));
        screen.settle();
        // After the change the toast confirms it and the app returns to the main screen.
        assertEquals("Пароль успешно изменен", ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof MainFragment);
        screen.click(activity.findViewById(R.id.tab_profile));
        screen.settle();
        shadowOf(activity).clickMenuItem(R.id.menu_user_data);
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof UserFragment);
        // The same id opens the change screen from the user-data screen and later submits it; here
        // the temporary-password field takes the current password.
        screen.click(activity.findViewById(R.id.change_pass));
        screen.settle();
        ((EditText) activity.findViewById(R.id.edit_text_temporary_pass)).setText("first1");
        ((EditText) activity.findViewById(R.id.edit_text_new_pass)).setText("third3");
        ((EditText) activity.findViewById(R.id.edit_text_new_pass_again)).setText("third4");
        // The new passwords differ (third3 against third4), so the error must appear on the repeat
        // field's layout.
        screen.click(activity.findViewById(R.id.change_pass));
        screen.settle();
        assertEquals("Пароли не совпадают", String.valueOf(((TextInputLayout) activity.findViewById(R.id.new_pass_again_layout)).getError()));
        ((EditText) activity.findViewById(R.id.edit_text_new_pass_again)).setText("third3");
        // The new passwords now match, but first1 is stale because the current password is
        // second2, so the toast reports a wrong current password.
        screen.click(activity.findViewById(R.id.change_pass));
        screen.settle();
        assertEquals("Текущий пароль указан неверно", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_text_temporary_pass)).setText("second2");
        // With second2 as the current password the change succeeds, and the backend must now hold
        // third3.
        screen.click(activity.findViewById(R.id.change_pass));
        screen.settle();
        assertEquals("Пароль успешно изменен", ShadowToast.getTextOfLatestToast());
        assertEquals("third3", backendPassword(email));
        // The passwords travel in request bodies, so the server's access log holds none of them.
        for (String url : backend.Backend.ACCESS_LOG) {
            // Checks every logged URL against all three passwords used in this test.
            assertTrue(url, !url.contains("first1") && !url.contains("second2") && !url.contains("third3"));
        }
    }

    /** Profile → log in → "Войти" → forgotten password. */
    private void openRestorePassword() throws InterruptedException {
        // The login button leads to registration by default; go_to_auth switches to the sign-in
        // form that offers the restore button.
        screen.click(activity.findViewById(R.id.tab_profile));
        screen.settle();
        screen.click(activity.findViewById(R.id.login));
        screen.settle();
        screen.click(activity.findViewById(R.id.go_to_auth));
        screen.settle();
        screen.click(activity.findViewById(R.id.restore_pass_button));
        screen.settle();
    }

    @Test
    public void restoreRefusesAnInvalidOrUnknownEmail() throws Exception {
        openRestorePassword();
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("nobody.example.com");
        screen.click(activity.findViewById(R.id.restore_button));
        screen.settle();
        // An address without "@" is refused on the field itself, before any request.
        assertEquals("Неверный email", String.valueOf(((TextInputLayout) activity.findViewById(R.id.email_layout)).getError()));
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("nobody@example.com");
        screen.click(activity.findViewById(R.id.restore_button));
        screen.settle();
        // A well-formed address that no account uses gets a toast instead, and the screen stays on
        // the restore form.
        assertEquals("Пользователь не найден", ShadowToast.getTextOfLatestToast());
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof RestorePasswordFragment);
    }

    @Test
    public void reviewsOfAnOrderItsProductsAndTheService() throws Exception {
        // Adds product W1001 in size 44, the product whose name and brand the review list must
        // show later.
        screen.addToBasket("W1001", "44");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        // A pickup point must be chosen before placeOrder() can submit the guest order.
        screen.choosePickPoint();
        screen.placeOrder();
        // The order confirmation offers the details link, which opens the order screen with its
        // review entries.
        screen.click(screen.findText("Детали заказа"));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof OrderFragment);
        screen.click(activity.findViewById(R.id.review_product_clickable_view));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof ReviewProductsFragment);
        // The list of products to review must show the ordered product's brand and name.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Aurora", "Платье миди")));
        screen.click(activity.findViewById(R.id.item_click_view));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof LeaveReviewFragment);
        // The fifth star sets the highest mark before the text is entered.
        screen.click(activity.findViewById(R.id.mark_image_view_5));
        ((EditText) activity.findViewById(R.id.review_input)).setText("Отлично сидит");
        screen.settle();
        screen.click(activity.findViewById(R.id.add_photo_image_button));
        screen.settle();
        // byId() is used because the gallery button sits in a dialog or popup above the activity,
        // and byId() searches those windows too.
        screen.click(screen.byId(R.id.select_photo_from_gallery_button));
        screen.settle();
        // The picker intent is captured so a result can be answered to it below.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(activity.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8×8 PNG written to the cache directory stands as the picked gallery image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker with RESULT_OK and the file's Uri, as a gallery app would.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        screen.settle();
        // The preview appears once the photo is uploaded (review/add_photo answered with its id).
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.photo_previews_recycler_view)).getAdapter().getItemCount());
        screen.click(activity.findViewById(R.id.leave_review_button));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("Спасибо! Ваш отзыв отправлен на модерацию и скоро появится на сайте."));
        // Closes the thanks dialog before going back.
        screen.click(screen.findText("Ок"));
        screen.settle();
        // Back from the review screen must land on the order screen again.
        activity.onBackPressed();
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof OrderFragment);
        screen.click(activity.findViewById(R.id.order_feedback));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof OrderFeedbackFragment);
        // findViewById() returns only the first match, so every visible view with this id is
        // gathered and tapped, setting the top mark wherever it appears.
        List<View> stars = new ArrayList<>();
        all(activity.getWindow().getDecorView(), R.id.mark_image_view_5, stars);
        for (View star : stars) screen.click(star);
        ((EditText) activity.findViewById(R.id.user_feedback)).setText("Всё понравилось");
        screen.settle();
        screen.click(activity.findViewById(R.id.send_feedback));
        screen.settle();
        // The thanks text confirms that the order rating was sent.
        assertTrue(screen.texts().toString(), screen.texts().contains("Спасибо за оценку!"));
        // Opening the product from its link shows its card, whose all-reviews button must list the
        // new review.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/spl/W1001")));
        screen.settle();
        screen.click(activity.findViewById(R.id.all_reviews_button));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof ReviewsFragment);
        assertTrue(screen.texts().toString(), screen.texts().contains("Отлично сидит"));
    }

    /** Reviews with one comment keep each photo, and a tapped photo opens at its own page. */
    @Test
    @SuppressWarnings("unchecked")
    public void reviewsWithOneCommentKeepEachPhoto() throws Exception {
        List<com.google.gson.JsonObject> reviews = new ArrayList<>();
        // Three reviews with one photo each; only "b" has a comment, and "a" and "c" have empty
        // ones.
        for (String[] review : new String[][]{{"a", ""}, {"b", "Мягкая ткань"}, {"c", ""}}) {
            reviews.add(com.google.gson.JsonParser.parseString("{\"intId\":\"" + review[0] + "\",\"username\":\"" + review[0]
                    + "\",\"mark\":5,\"comment\":\"" + review[1] + "\",\"ts\":\"01.12.2026\",\"photos\":[{\"url\":\"https://www.shop.example/img/review/"
                    + review[0] + "\",\"previewUrl\":\"https://www.shop.example/img/review/" + review[0] + "\"}]}").getAsJsonObject());
        }
        // The reviews are put straight into backend.State's static map under W1002, so the
        // product's review list serves these three.
        Field stored = Class.forName("backend.State").getDeclaredField("reviews");
        stored.setAccessible(true);
        ((java.util.Map<String, List<com.google.gson.JsonObject>>) stored.get(null)).put("W1002", reviews);
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/spl/W1002")));
        screen.settle();
        screen.click(activity.findViewById(R.id.all_reviews_button));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof ReviewsFragment);
        RecyclerView list = activity.findViewById(R.id.reviews_recycler_view);
        // Scrolling makes the third review's row laid out; findViewByPosition() finds only rows
        // that are laid out.
        list.scrollToPosition(2);
        screen.settle();
        RecyclerView photos = list.getLayoutManager().findViewByPosition(2).findViewById(R.id.photo_previews_recycler_view);
        // Taps the third review's only photo; the viewer's counter must then read "2 из 3".
        screen.click(photos.getChildAt(0));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("2 из 3"));
    }

    /**
     * Depth-first walk that adds each matching visible view; it checks visibility only on the
     * matching view itself, not on its ancestors.
     */
    private static void all(View view, int id, List<View> out) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** The backend replacement's current password of an account. */
    private static String backendPassword(String login) throws Exception {
        // Calls backend.State's static find(String) by reflection, then reads the returned
        // account's private password field.
        Method find = Class.forName("backend.State").getDeclaredMethod("find", String.class);
        find.setAccessible(true);
        Object user = find.invoke(null, login);
        Field password = user.getClass().getDeclaredField("password");
        password.setAccessible(true);
        return (String) password.get(user);
    }
}
