package ru.ixravel.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import ru.ixravel.android.screens.ordering.CheckoutFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasketJobsTest {

    private ActivityController<? extends Activity> controller;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = AppLauncher.launch();
        activity = (FragmentActivity) controller.get();
        settle();
        click(findText("Женщинам"));
        settle();
    }

    @Test
    public void addToBasketWithSizeCountsOnCartBadge() throws Exception {
        addToBasket("W1001", "44");
        TextView badge = activity.findViewById(R.id.badge_text_view);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void cartTabShowsBasketWithTotals() throws Exception {
        addToBasket("W1001", "44");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof CheckoutFragment);
        assertTrue(screenTexts().toString(), screenTexts().contains("Платье миди"));
        assertEquals("5 990 ₽", total());
    }

    @Test
    public void googlePayNotReadySoCheckoutOffersOtherPayment() throws Exception {
        addToBasket("W1001", "44");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.google_pay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cash).getVisibility());
        assertTrue(screenTexts().contains("Наличными при получении"));
    }

    @Test
    public void checkoutItemCountChangeRecomputesTotal() throws Exception {
        addToBasket("W1001", "44");
        addToBasket("W1001", "42");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        ((Spinner) activity.findViewById(R.id.count)).setSelection(1);
        settle();
        assertEquals("17 970 ₽", total());
    }

    @Test
    public void checkoutItemRemoveRecomputesTotal() throws Exception {
        addToBasket("W1001", "44");
        addToBasket("W1001", "42");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        click(activity.findViewById(R.id.menu));
        settle();
        click(findText("Удалить"));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().contains("Вы удалили: Платье миди Aurora"));
        assertEquals("5 990 ₽", total());
    }

    @Test
    public void courierOrderWithAddressSlotAndSmsConfirmation() throws Exception {
        addToBasket("W1003", "42");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        click(findText("Адрес доставки"));
        settle();
        EditText street = activity.findViewById(R.id.street_edit_text);
        street.requestFocus();
        street.setText("Тверская 7");
        settle();
        click(findText("ул Тверская, д 7"));
        settle();
        click(activity.findViewById(R.id.save_street_button));
        settle();
        click(activity.findViewById(R.id.no_flat_text_view));
        settle();
        click(activity.findViewById(R.id.save_delivery_address_button));
        settle();
        assertTrue(screenTexts().contains("ул Тверская, д 7 i"));
        click(findText("Дата и время доставки"));
        settle();
        assertTrue(screenTexts().contains("14:00–18:00"));
        click(((ViewGroup) activity.findViewById(R.id.delivery_itervals_time)).getChildAt(0));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().toString().contains("10:00–14:00 i"));
        ((EditText) activity.findViewById(R.id.name_input)).setText("Петрова Мария");
        ((EditText) activity.findViewById(R.id.phone_input)).setText("9161112233");
        ((EditText) activity.findViewById(R.id.email_input)).setText("maria@example.com");
        click(activity.findViewById(R.id.order));
        settle();
        assertTrue(screenTexts().contains("Подтвердите номер телефона"));
        ((EditText) byId(R.id.smsCodeEditText)).setText("1111");
        click(byId(R.id.confirmOrderButton));
        settle();
        assertTrue(screenTexts().contains("Неверный код подтверждения"));
        ((EditText) byId(R.id.smsCodeEditText)).setText("2233");
        click(byId(R.id.confirmOrderButton));
        settle();
        assertTrue(!screenTexts().contains("Подтвердите номер телефона"));
        // A courier order whose sizes have in-stock neighbours offers them for fitting next.
        ru.ixravel.android.redux.ReduxError error = ru.ixravel.android.redux.Store.INSTANCE.getState().getError();
        assertTrue(screenTexts() + " error: " + (error == null ? null : error.getMessage()), screenTexts().contains("Хотите добавить соседние размеры к примерке?"));
    }

    @Test
    public void promoCodesInProfileAndAtCheckout() throws Exception {
        addToBasket("W1001", "44");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        click(findText("Войти"));
        settle();
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("user@example.com");
        ((EditText) activity.findViewById(R.id.edit_text_pass)).setText("123456");
        click(activity.findViewById(R.id.go_to_auth));
        settle();
        assertTrue(shown() instanceof CheckoutFragment);
        click(activity.findViewById(R.id.tab_profile));
        settle();
        click(rowAction(findText("Мои купоны")));
        settle();
        click(activity.findViewById(R.id.create_coupon_fab));
        settle();
        ((EditText) byId(R.id.promo_code_edit_text)).setText("NOSUCH");
        click(byId(R.id.create_coupon_button));
        settle();
        assertEquals("Промокод NOSUCH не найден", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.create_coupon_fab));
        settle();
        ((EditText) byId(R.id.promo_code_edit_text)).setText("MINUS500");
        click(byId(R.id.create_coupon_button));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().contains("Бонус-купон 500 руб."));
        click(activity.findViewById(R.id.tab_cart));
        settle();
        assertEquals("5 990 ₽", total());
        click(activity.findViewById(R.id.coupon_discount));
        settle();
        click(findText("Бонус-купон 500 руб."));
        settle();
        dump();
        assertEquals("5 490 ₽", total());
    }

    @Test
    public void orderRefusedWithoutNamePhoneOrEmail() throws Exception {
        addToBasket("W1001", "44");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        click(activity.findViewById(R.id.order));
        settle();
        assertEquals("Введите имя", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name_input)).setText("Петрова Мария");
        ((EditText) activity.findViewById(R.id.phone_input)).setText("916");
        click(activity.findViewById(R.id.order));
        settle();
        assertEquals("Некорректный телефон", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.phone_input)).setText("9161112233");
        ((EditText) activity.findViewById(R.id.email_input)).setText("maria@");
        click(activity.findViewById(R.id.order));
        settle();
        assertEquals("Некорректный e-mail", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof CheckoutFragment);
    }

    @Test
    public void checkoutCityFromSuggestions() throws Exception {
        addToBasket("W1001", "44");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        List<String> texts = screenTexts();
        String moscowDate = texts.get(texts.indexOf("Ориентировочная дата доставки") + 1);
        AutoCompleteTextView city = activity.findViewById(R.id.city_input);
        city.requestFocus();
        city.setText("Санкт");
        settle();
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle();
        texts = screenTexts();
        assertEquals("г Санкт-Петербург", texts.get(texts.indexOf("Город доставки") + 1));
        assertTrue(texts.toString(), !moscowDate.equals(texts.get(texts.indexOf("Ориентировочная дата доставки") + 1)));
    }

    /** The checkout total, with the list scrolled down to its footer. */
    private String total() throws InterruptedException {
        ListView list = activity.findViewById(R.id.checkout_items);
        list.setSelection(list.getCount() - 1);
        settle();
        return ((TextView) activity.findViewById(R.id.total_amount)).getText().toString();
    }

    /** A profile menu row's tap area, laid over the row's texts. */
    private static View rowAction(View text) {
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.findViewById(R.id.clickable_view) != null) return v.findViewById(R.id.clickable_view);
        }
        throw new AssertionError("no tap area around " + text);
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
        open("https://www.shop.example/spl/" + sku);
        click(activity.findViewById(R.id.add_to_cart_pinned_button));
        settle();
        click(findText(size));
        settle();
    }

    private void open(String link) throws InterruptedException {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        settle();
    }

    private void settle() throws InterruptedException {
        AppLauncher.settle(activity, 8000);
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /** The activity's window and every dialog or popup shown above it, topmost last. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        out.add(root());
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
        System.out.println("== fragments: " + activity.getSupportFragmentManager().getFragments());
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

    private TextView findText(String text) {
        return findText(text, true);
    }

    /** The last shown view whose text is text (or, when not exact, starts with it). */
    private TextView findText(String text, boolean exact) {
        TextView found = null;
        for (View window : windows()) {
            TextView inWindow = findText(window, text, exact);
            if (inWindow != null) found = inWindow;
        }
        if (found == null) {
            dump();
            throw new AssertionError("no view shows " + text);
        }
        return found;
    }

    private static TextView findText(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && (exact ? text.contentEquals(((TextView) view).getText())
                : ((TextView) view).getText().toString().startsWith(text))) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }
}
