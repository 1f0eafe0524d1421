/*
 * Walks the profile flows under Robolectric: the guest hub, login through identification and the
 * login screen, errors for empty fields or a wrong password, registration with a bad email and
 * then a fresh one, and logout back to a guest profile and an empty basket. Each test calls
 * start() itself; the static helpers take the activity as a parameter instead of sharing fields.
 * click, clickText and menu each call AppLauncher.settle after acting, so later reads see the
 * action's effects. Field errors come from TextInputLayout error text, and refusals from the
 * latest Robolectric toast.
 */
package ru.ixravel.android;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ru.ixravel.android.screens.identification.AuthorizationFragment;
import ru.ixravel.android.screens.identification.IdentificationFragment;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.profile.Profile2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void grantLocation() throws Exception {
        // Only the permission is set here; each test launches the app itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Static and package-visible, so callers supply nothing but get back an activity already on
     * the women's feed.
     */
    static FragmentActivity start() throws Exception {
        FragmentActivity activity = (FragmentActivity) AppLauncher.launch().get();
        AppLauncher.settle(activity, 15000);
        click(activity, R.id.women);
        return activity;
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    static void click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        AppLauncher.settle(activity, 15000);
    }

    /**
     * Sets the text without settling; the next click submits it and settles.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Prints the shown fragment, the latest toast and the gathered texts under a tag, for tracing
     * a run by hand.
     */
    static void dump(FragmentActivity activity, String tag) {
        System.out.println("== " + tag + " " + shown(activity) + " toast=" + ShadowToast.getTextOfLatestToast());
        System.out.println("   " + AppLauncher.texts(activity.getWindow().getDecorView()));
    }

    /**
     * Depth-first in child order, returning the first visible TextView whose text equals the
     * string exactly. A hidden view hides its whole subtree, because the visibility check comes
     * before any recursion.
     */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text (or the nearest clickable view around it). */
    static void clickText(Activity activity, String text) throws InterruptedException {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            // The error lists every text AppLauncher gathers, so a failed lookup shows what was on
            // screen.
            throw new AssertionError("no text " + text + " in " + AppLauncher.texts(activity.getWindow().getDecorView()));
        }
        // Climbs to the first ancestor with a click listener. If none has one, the climb stops at
        // the root and the click lands there.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppLauncher.settle(activity, 15000);
    }

    static void menu(Activity activity, int id) throws InterruptedException {
        // Clicks the options menu item by id through Robolectric's shadow, without opening the
        // menu.
        shadowOf(activity).clickMenuItem(id);
        AppLauncher.settle(activity, 15000);
    }

    static List<String> texts(Activity activity) {
        return AppLauncher.texts(activity.getWindow().getDecorView());
    }

    static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        // Null when the layout shows no error, so a cleared error can be asserted with
        // assertEquals(null, ...).
        return error == null ? null : error.toString();
    }

    /** From the launcher to the profile, then logs in through identification and the login screen. */
    static FragmentActivity loggedIn(String login, String password) throws Exception {
        // Follows the same path as the first test's login, without assertions between steps, and
        // returns on whatever screen the login click leaves.
        FragmentActivity activity = start();
        click(activity, R.id.tab_profile);
        click(activity, R.id.login);
        // go_to_auth is clicked twice: first on the identification screen to reach the login form,
        // then on that form to submit.
        click(activity, R.id.go_to_auth);
        type(activity, R.id.edit_text_email, login);
        type(activity, R.id.edit_text_pass, password);
        click(activity, R.id.go_to_auth);
        return activity;
    }

    @Test
    public void loginShowsTheCustomerInTheProfileHub() throws Exception {
        FragmentActivity activity = start();
        click(activity, R.id.tab_profile);
        assertTrue(shown(activity) instanceof Profile2);
        // As a guest, the hub shows the "Войти" entry beside the menu items.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(Arrays.asList("Войти", "Заказы", "Наши магазины", "Центр поддержки")));
        click(activity, R.id.login);
        assertTrue(shown(activity) instanceof IdentificationFragment);
        click(activity, R.id.go_to_auth);
        assertTrue(shown(activity) instanceof AuthorizationFragment);
        type(activity, R.id.edit_text_email, "user@example.com");
        type(activity, R.id.edit_text_pass, "123456");
        click(activity, R.id.go_to_auth);
        // The profile tab is opened again after login, so the hub now shows the customer's name
        // and email.
        click(activity, R.id.tab_profile);
        assertTrue(texts(activity).toString(), texts(activity).containsAll(Arrays.asList("Анна Иванова", "user@example.com", "Заказы")));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        FragmentActivity activity = start();
        click(activity, R.id.tab_profile);
        click(activity, R.id.login);
        click(activity, R.id.go_to_auth);
        // This submit has both fields empty; only the email error is expected, and the password
        // error is checked once a valid email is in.
        click(activity, R.id.go_to_auth);
        assertEquals("Неверный email", error(activity, R.id.email_layout));
        type(activity, R.id.edit_text_email, "user@example.com");
        click(activity, R.id.go_to_auth);
        assertEquals(null, error(activity, R.id.email_layout));
        assertEquals("Пароль не может быть пустым", error(activity, R.id.pass_layout));
        type(activity, R.id.edit_text_pass, "wrong");
        click(activity, R.id.go_to_auth);
        // A wrong password keeps the login screen and is reported by a toast, not by a field
        // error.
        assertTrue(shown(activity) instanceof AuthorizationFragment);
        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerRefusesAnInvalidEmailThenOpensTheAccount() throws Exception {
        FragmentActivity activity = start();
        click(activity, R.id.tab_profile);
        click(activity, R.id.login);
        click(activity, R.id.go_to_reg);
        type(activity, R.id.edit_text_email, "new-customer.example.com");
        type(activity, R.id.edit_text_pass, "secret1");
        click(activity, R.id.go_to_reg);
        assertEquals("Неверный email", error(activity, R.id.email_layout));
        // System.nanoTime makes the address differ from run to run.
        String email = "new" + System.nanoTime() + "@example.com";
        type(activity, R.id.edit_text_email, email);
        // Three characters, one under the four-character minimum named in the expected error.
        type(activity, R.id.edit_text_pass, "123");
        click(activity, R.id.go_to_reg);
        assertEquals("Пароль не может быть меньше 4 символов", error(activity, R.id.pass_layout));
        type(activity, R.id.edit_text_pass, "secret1");
        click(activity, R.id.go_to_reg);
        click(activity, R.id.tab_profile);
        assertTrue(texts(activity).toString(), texts(activity).contains(email));
    }

    @Test
    public void logoutLeavesAGuestProfileAndBasket() throws Exception {
        FragmentActivity activity = loggedIn("user@example.com", "123456");
        click(activity, R.id.tab_profile);
        assertTrue(texts(activity).toString(), texts(activity).contains("user@example.com"));
        // Logout is an options-menu item and lands on MainFragment.
        menu(activity, R.id.menu_logout);
        assertTrue(String.valueOf(shown(activity)), shown(activity) instanceof MainFragment);
        click(activity, R.id.tab_profile);
        assertTrue(texts(activity).toString(), texts(activity).contains("Войти"));
        assertFalse(texts(activity).contains("user@example.com"));
        click(activity, R.id.tab_cart);
        // The basket is checked too: after logout it shows the empty-basket text.
        assertTrue(texts(activity).toString(), texts(activity).contains("В корзине пока пусто"));
    }
}
