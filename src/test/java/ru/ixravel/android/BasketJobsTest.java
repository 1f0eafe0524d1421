/*
 * Robolectric tests of the shopping flow through a launched app: adding goods, the cart and
 * checkout screens, totals and item counts, coupons, the delivery city, address and slot,
 * validation of the buyer's details, and the SMS-confirmed order. Each test starts from a fresh
 * AppLauncher launch with the women's section open, and acts through the Screen helper, settling
 * after each step so that assertions read a screen that has stopped changing. courierOrder carries
 * one courier order end to end and returns its number; the two order tests then take different
 * answers to the neighbouring-sizes offer.
 */
package ru.ixravel.android;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.ixravel.android.redux.ReduxError;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.ordering.CheckoutFragment;
import ru.ixravel.android.screens.ordering.SmsConfirmPhoneDialogFragment;
import ru.ixravel.android.screens.ordering.basket.Basket2;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BasketJobsTest {

    /**
     * Kept so courierOrder can send the activity to the background and back.
     */
    private ActivityController<? extends Activity> controller;
    private FragmentActivity activity;
    private Screen screen;

    @Before
    public void start() throws Exception {
        // Both location permissions are granted before launch, so the app starts with them already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        controller = AppLauncher.launch();
        screen = new Screen(controller);
        activity = screen.activity;
        screen.settle();
        // Every test starts in the women's section opened here.
        screen.click(screen.findText("Женщинам"));
        screen.settle();
    }

    @Test
    public void addToBasketWithSizeCountsOnCartBadge() throws Exception {
        // addToBasket takes an article and a size.
        screen.addToBasket("W1001", "44");
        TextView badge = activity.findViewById(R.id.badge_text_view);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // One item added, so the badge shows and reads "1".
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void cartTabShowsBasketWithTotals() throws Exception {
        screen.addToBasket("W1001", "44");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof CheckoutFragment);
        assertTrue(screen.texts().toString(), screen.texts().contains("Платье миди"));
        // The price of one W1001, which checkoutItemCountChangeRecomputesTotal and
        // promoCodesInProfileAndAtCheckout build on.
        assertEquals("5 990 ₽", screen.total());
    }

    @Test
    public void cartTabListsTwoDeliveryGroupsWithoutTheLoadingSpinner() throws Exception {
        screen.addToBasket("W1001", "44");
        screen.addToBasket("M2006", "42");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        // Goods from the Moscow warehouse and from Europe: the basket lists both groups, and its loading spinner is gone.
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof Basket2);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Доставка из Москвы", "Доставка из Европы")));
        assertEquals(View.GONE, activity.findViewById(R.id.progress_dialog).getVisibility());
    }

    @Test
    public void googlePayNotReadySoCheckoutOffersOtherPayment() throws Exception {
        screen.addToBasket("W1001", "44");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        // Google Pay is not ready on the host, so its button is gone and cash on delivery is
        // offered.
        assertEquals(View.GONE, activity.findViewById(R.id.google_pay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cash).getVisibility());
        assertTrue(screen.texts().contains("Наличными при получении"));
    }

    @Test
    public void checkoutItemCountChangeRecomputesTotal() throws Exception {
        screen.addToBasket("W1001", "44");
        screen.addToBasket("W1001", "42");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        ((Spinner) activity.findViewById(R.id.count)).setSelection(1);
        screen.settle();
        // 17 970 is three times the 5 990 price of W1001, so the basket now totals three pieces.
        assertEquals("17 970 ₽", screen.total());
    }

    @Test
    public void courierOrderWithAddressSlotAndSmsConfirmation() throws Exception {
        long orderId = courierOrder();
        // Accepts the neighbouring sizes offered at the end of courierOrder.
        screen.click(screen.findText("Добавить к примерке"));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof ConfirmationFragment);
        screen.click(screen.findText("Детали заказа"));
        screen.settle();
        List<String> lines = orderLines();
        // The header has the number courierOrder returned, and the rows list the ordered 42 plus
        // the accepted 40 and 44.
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("№" + orderId, "Платье-рубашка 40RU (40)", "Платье-рубашка 42RU (42)", "Платье-рубашка 44RU (44)")));
        // Goods at the prices they are sold for, less the discounts, plus the delivery.
        ListView items = activity.findViewById(R.id.items);
        // The summary sits in the list's last adapter view; getView with a null convertView builds
        // it even when it is scrolled off.
        View footer = items.getAdapter().getView(items.getAdapter().getCount() - 1, null, items);
        // Three dresses at 3 490 each give 10 470, no discount, plus 299 delivery makes 10 769; 3
        // 490 plus 299 is also the 3 789 courierOrder saw for one item.
        assertEquals(Arrays.asList("10 470 ₽", "-0 ₽", "299 ₽", "10 769 ₽"), summary(footer, R.id.discount));
    }

    /** The goods, discount, delivery and total texts of an order's or a checkout's summary under root. */
    private static List<String> summary(View root, int discountId) {
        // Ids are read in the order goods, discount, delivery, total; only the discount id differs
        // between the order and the checkout.
        List<String> out = new ArrayList<>();
        for (int id : new int[]{R.id.items_amount, discountId, R.id.delivery_amount, R.id.total_amount}) {
            out.add(((TextView) root.findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void courierOrderNeighbouringSizesSkipped() throws Exception {
        long orderId = courierOrder();
        // Skipping the offer must leave only the ordered size.
        screen.click(screen.findText("Пропустить"));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof ConfirmationFragment);
        screen.click(screen.findText("Детали заказа"));
        screen.settle();
        List<String> lines = orderLines();
        assertTrue(lines.toString(), lines.containsAll(Arrays.asList("№" + orderId, "Платье-рубашка 42RU (42)")));
        // No neighbouring size and no fitting slot dated at the epoch start, which a slot the
        // order never got would format to.
        assertTrue(lines.toString(), !lines.contains("Платье-рубашка 40RU (40)") && !lines.contains("Платье-рубашка 44RU (44)") && !lines.contains("01 January 1970, 00:00"));
    }

    /** The texts of the order screen's header and of every row of its item list, scrolled off or not. */
    private List<String> orderLines() {
        ListView items = activity.findViewById(R.id.items);
        List<String> out = new ArrayList<>();
        // A fresh view is built for every position, so rows scrolled off the screen are read too.
        for (int i = 0; i < items.getAdapter().getCount(); i++) out.addAll(AppLauncher.texts(items.getAdapter().getView(i, null, items)));
        return out;
    }

    /** Orders W1003 size 42 by courier to an address and slot, confirms the phone by SMS; returns the order number. */
    private long courierOrder() throws Exception {
        screen.addToBasket("W1003", "42");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        screen.click(screen.findText("Адрес доставки"));
        screen.settle();
        EditText street = activity.findViewById(R.id.street_edit_text);
        // Focus comes first, so that typing brings up the street suggestions clicked below.
        street.requestFocus();
        street.setText("Тверская 7");
        screen.settle();
        screen.click(screen.findText("ул Тверская, д 7"));
        screen.settle();
        screen.click(activity.findViewById(R.id.save_street_button));
        screen.settle();
        // The comment field, hidden while the street was edited, shows again once the street is chosen.
        assertTrue(activity.findViewById(R.id.comment_edit_text).isShown());
        screen.click(activity.findViewById(R.id.no_flat_text_view));
        screen.settle();
        // The app goes to the background and back: the form keeps the chosen street and "no flat", so it can still be saved.
        controller.pause().stop();
        controller.restart().resume();
        screen.settle();
        assertTrue(activity.findViewById(R.id.save_delivery_address_button).isClickable());
        screen.click(activity.findViewById(R.id.save_delivery_address_button));
        screen.settle();
        assertTrue(screen.texts().contains("ул Тверская, д 7 i"));
        screen.click(screen.findText("Дата и время доставки"));
        screen.settle();
        assertTrue(screen.texts().contains("14:00–18:00"));
        // The first child of the time slot group, the 10:00–14:00 slot checked next.
        screen.click(((ViewGroup) activity.findViewById(R.id.delivery_itervals_time)).getChildAt(0));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().toString().contains("10:00–14:00 i"));
        ((EditText) activity.findViewById(R.id.name_input)).setText("Петрова Мария");
        ((EditText) activity.findViewById(R.id.phone_input)).setText("9161112233");
        ((EditText) activity.findViewById(R.id.email_input)).setText("maria@example.com");
        // Ordering needs a name, a valid phone and a valid e-mail, as
        // orderRefusedWithoutNamePhoneOrEmail shows.
        screen.click(activity.findViewById(R.id.order));
        screen.settle();
        assertTrue(screen.texts().contains("Подтвердите номер телефона"));
        // The fragment manager recreates a dialog through the no-argument constructor and its arguments.
        DialogFragment shown = null;
        // The loop keeps the last SmsConfirmPhoneDialogFragment the manager holds.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SmsConfirmPhoneDialogFragment) shown = (DialogFragment) fragment;
        }
        // Built through the fragment factory and given the shown dialog's arguments, as the
        // manager does when it recreates a dialog, so the phone field must match.
        DialogFragment recreated = (DialogFragment) activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), SmsConfirmPhoneDialogFragment.class.getName());
        recreated.setArguments(shown.getArguments());
        recreated.show(activity.getSupportFragmentManager(), "recreated");
        screen.settle();
        assertEquals(((TextView) shown.getDialog().findViewById(R.id.smsPhoneEditText)).getText().toString(),
                ((TextView) recreated.getDialog().findViewById(R.id.smsPhoneEditText)).getText().toString());
        // Only the recreated copy is dismissed; the original stays open for the code.
        recreated.dismiss();
        screen.settle();
        ((EditText) screen.byId(R.id.smsCodeEditText)).setText("1111");
        screen.click(screen.byId(R.id.confirmOrderButton));
        screen.settle();
        assertTrue(screen.texts().contains("Неверный код подтверждения"));
        ((EditText) screen.byId(R.id.smsCodeEditText)).setText("2233");
        screen.click(screen.byId(R.id.confirmOrderButton));
        screen.settle();
        assertTrue(!screen.texts().contains("Подтвердите номер телефона"));
        // A courier order whose sizes have in-stock neighbours offers them for fitting next.
        ReduxError error = Store.INSTANCE.getState().getError();
        // The Store's error message is added to the failure text, since an error there keeps the
        // offer from showing.
        assertTrue(screen.texts() + " error: " + (error == null ? null : error.getMessage()), screen.texts().contains("Хотите добавить соседние размеры к примерке?"));
        // The ordered item, its count and total, the in-stock sizes next to 42 and the offer's countdown.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("1 товар", "3 789 ₽", "40 RU", "44 RU")) && screen.texts().get(0).matches("\\d\\d:\\d\\d"));
        // The order number comes from the Store's last post-order response.
        return Store.INSTANCE.getState().getPostOrderResponse().getOrderId();
    }

    @Test
    public void promoCodesInProfileAndAtCheckout() throws Exception {
        screen.addToBasket("W1001", "44");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        // Logging in from the cart returns to CheckoutFragment, as the assertion below shows.
        screen.click(screen.findText("Войти"));
        screen.settle();
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText("user@example.com");
        ((EditText) activity.findViewById(R.id.edit_text_pass)).setText("123456");
        screen.click(activity.findViewById(R.id.go_to_auth));
        screen.settle();
        assertTrue(screen.shown() instanceof CheckoutFragment);
        screen.click(activity.findViewById(R.id.tab_profile));
        screen.settle();
        // Screen.rowAction gives the tap area of the profile row holding the text.
        screen.click(Screen.rowAction(screen.findText("Мои купоны")));
        screen.settle();
        screen.click(activity.findViewById(R.id.create_coupon_fab));
        screen.settle();
        ((EditText) screen.byId(R.id.promo_code_edit_text)).setText("NOSUCH");
        screen.click(screen.byId(R.id.create_coupon_button));
        screen.settle();
        // An unknown code leaves only a toast naming it.
        assertEquals("Промокод NOSUCH не найден", ShadowToast.getTextOfLatestToast());
        screen.click(activity.findViewById(R.id.create_coupon_fab));
        screen.settle();
        ((EditText) screen.byId(R.id.promo_code_edit_text)).setText("MINUS500");
        screen.click(screen.byId(R.id.create_coupon_button));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("Бонус-купон 500 руб."));
        screen.click(activity.findViewById(R.id.create_coupon_fab));
        screen.settle();
        ((EditText) screen.byId(R.id.promo_code_edit_text)).setText("WELCOME10");
        screen.click(screen.byId(R.id.create_coupon_button));
        screen.settle();
        // A percent coupon with one fixed percent.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Скидка 10%", "10%")));
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        // Creating the coupons changed nothing; the total is still the undiscounted 5 990.
        assertEquals("5 990 ₽", screen.total());
        screen.click(activity.findViewById(R.id.coupon_discount));
        screen.settle();
        screen.click(screen.findText("Бонус-купон 500 руб."));
        screen.settle();
        // 5 990 less the 500 bonus coupon.
        assertEquals("5 490 ₽", screen.total());
        screen.click(activity.findViewById(R.id.coupon_discount));
        screen.settle();
        screen.click(screen.findText("Скидка 10%"));
        screen.settle();
        // Choosing the 10% coupon replaces the 500 one: 10% of 5 990 rounds to 599, and 5 990 −
        // 599 = 5 391.
        assertEquals("5 391 ₽", screen.total());
        // The checkout's summary is read from the window's root view, with discount_value as its
        // discount id.
        assertEquals(Arrays.asList("5 990 ₽", "- 599 ₽", "0 ₽", "5 391 ₽"), summary(activity.findViewById(R.id.total_amount).getRootView(), R.id.discount_value));
    }

    @Test
    public void orderRefusedWithoutNamePhoneOrEmail() throws Exception {
        screen.addToBasket("W1001", "44");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        // Each tap shows the first missing or invalid field; filling it in moves the message on to
        // the next one.
        screen.click(activity.findViewById(R.id.order));
        screen.settle();
        assertEquals("Введите имя", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name_input)).setText("Петрова Мария");
        ((EditText) activity.findViewById(R.id.phone_input)).setText("916");
        screen.click(activity.findViewById(R.id.order));
        screen.settle();
        assertEquals("Некорректный телефон", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.phone_input)).setText("9161112233");
        ((EditText) activity.findViewById(R.id.email_input)).setText("maria@");
        screen.click(activity.findViewById(R.id.order));
        screen.settle();
        assertEquals("Некорректный e-mail", ShadowToast.getTextOfLatestToast());
        // After each refusal the checkout stays shown.
        assertTrue(screen.shown() instanceof CheckoutFragment);
    }

    @Test
    public void checkoutCityFromSuggestions() throws Exception {
        screen.addToBasket("W1001", "44");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        List<String> texts = screen.texts();
        // The estimated date is the text right after its label in layout order; the Moscow one is
        // kept for comparison.
        String moscowDate = texts.get(texts.indexOf("Ориентировочная дата доставки") + 1);
        AutoCompleteTextView city = activity.findViewById(R.id.city_input);
        city.requestFocus();
        // Focus comes first, so that typing brings up the city suggestions.
        city.setText("Санкт");
        screen.settle();
        // Calls the listener for the first suggestion directly, with no list view, as the popup's
        // own tap would.
        city.getOnItemClickListener().onItemClick(null, null, 0, 0);
        screen.settle();
        texts = screen.texts();
        assertEquals("г Санкт-Петербург", texts.get(texts.indexOf("Город доставки") + 1));
        // Changing the city to Saint Petersburg must change the estimated delivery date.
        assertTrue(texts.toString(), !moscowDate.equals(texts.get(texts.indexOf("Ориентировочная дата доставки") + 1)));
    }
}
