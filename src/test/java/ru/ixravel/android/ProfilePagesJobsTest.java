/*
 * Runs the profile screens end to end under Robolectric: each test creates a customer, and
 * sometimes orders, through HTTP calls to the backend started before every test, then launches the
 * app, taps through it and checks visible texts, toasts, started intents and the URLs loaded in
 * web views. The API helpers share the sessions map, so every call for one e-mail reuses the
 * cookie its registration got. The app helpers share activity and screen, which start() sets, so
 * start() or loggedIn() must run before any click or menu. Data created through the API must exist
 * before the app logs in, because the screens are checked right after they load.
 */
package ru.ixravel.android;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ru.ixravel.android.screens.about.AboutListFragment;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.profile.Profile2;
import ru.ixravel.android.screens.profile.UserFragment;
import ru.ixravel.android.screens.profile.accumulative.AccumulateDiscountFragment;
import ru.ixravel.android.screens.profile.accumulative.DiscountExampleFragment;
import ru.ixravel.android.screens.profile.accumulative.GtnExampleFragment;
import ru.ixravel.android.screens.profile.brands.view.SearchBrandsFragment;
import ru.ixravel.android.screens.profile.mail.MailFragment;
import ru.ixravel.android.screens.profile.mail.NotificationsFragment;
import ru.ixravel.android.screens.profile.orders.OrderFragment;
import ru.ixravel.android.screens.profile.NeedPassportFragment;
import ru.ixravel.android.screens.profile.orders.RefundDetailsFragment;
import ru.ixravel.android.screens.profile.orders.ReturnOrderFragment;
import ru.ixravel.android.screens.profile.orders.OrdersFragment;
import ru.ixravel.android.screens.profile.shops.ShopsFragment;
import ru.ixravel.android.screens.profile.shops.shop.ShopFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile pages: personal data, orders, discount, favourites, brands, notifications, shops, help. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesJobsTest {

    /**
     * Base of every backend URL: call() appends "api/mobile/" and a path to it, while send()
     * callers append full paths such as "protected/logistics/...".
     */
    private static final String API = "https://api.store.example/";
    /**
     * Used as the customer's phone, the order's phone and the SMS code source; the profile shows
     * it as "+7 (916) 123-45-67", and substring(7) gives the confirmation code "4567".
     */
    private static final String PHONE = "79161234567";

    /**
     * Both stay null until start() runs, so every helper that taps or reads the screen depends on
     * it.
     */
    private FragmentActivity activity;
    private Screen screen;

    /**
     * Runs before each test: starts the backend the API helpers and the app talk to, and grants
     * fine location, which the shops test relies on for the map's my-location button to be hidden.
     */
    @Before
    public void grantLocation() throws Exception {
        backend.Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void personalDataSavedThenTheAccountDeleted() throws Exception {
        // Each test makes its own customer with a fresh e-mail, so no test sees another's orders,
        // favourites or deletion.
        String email = customer();
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        menu(R.id.menu_user_data);
        assertTrue(screen.shown() instanceof UserFragment);
        // The name, e-mail, phone and sex come from what customer() stored; the phone is stored as
        // 79161234567 and shown formatted.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Ольга", "Смирнова", email, "+7 (916) 123-45-67", "Женский")));
        ((EditText) activity.findViewById(R.id.edit_text_first_name)).setText("Вера");
        ((EditText) activity.findViewById(R.id.edit_text_inn)).setText("123");
        // A three-digit INN is rejected with a toast; the ten-digit one then saves.
        click(activity.findViewById(R.id.save_data));
        assertEquals("Некорректный ИНН", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_text_inn)).setText("7707083893");
        click(activity.findViewById(R.id.save_data));
        assertEquals("Данные успешно сохранены", ShadowToast.getTextOfLatestToast());
        // Back on the profile, the header shows the new first name with the unchanged last name.
        activity.onBackPressed();
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("Вера Смирнова"));
        menu(R.id.menu_user_data);
        // Reopening the form proves the INN was stored, not just kept in the edit field.
        assertEquals("7707083893", ((EditText) activity.findViewById(R.id.edit_text_inn)).getText().toString());
        // Deleting needs a confirmation dialog; after it the app returns to the main screen.
        click(activity.findViewById(R.id.delete_account));
        assertTrue(screen.texts().contains("Удалить аккаунт?"));
        click(screen.findText("Удалить"));
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof MainFragment);
        // The profile tab then asks to log in, and the deleted account's e-mail no longer appears
        // anywhere.
        click(activity.findViewById(R.id.tab_profile));
        assertTrue(screen.texts().toString(), screen.texts().contains("Войти"));
        assertFalse(screen.texts().contains(email));
    }

    @Test
    public void ordersListOrderDetailsAndCancel() throws Exception {
        String email = customer();
        // One H4004 item in the OTHER group, placed as a courier cash order and confirmed, so it
        // starts as confirmed.
        long id = order(email, "H4004", "OTHER");
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        // rowAction gives the tappable part of the menu row that holds this text.
        click(Screen.rowAction(screen.findText("Заказы")));
        assertTrue(screen.shown() instanceof OrdersFragment);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("№" + id, "Подтверждён, собираем заказ")));
        click(screen.findText("№" + id));
        assertTrue(screen.shown() instanceof OrderFragment);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Заказ № " + id, "Подтверждён, собираем заказ", "Кружка с крышкой ")));
        // The address is read from the list's footer, which footerTexts() finds wherever the list
        // is scrolled.
        assertTrue(footerTexts().toString(), footerTexts().contains("ул Тверская, д 7 i"));
        // Cancelling asks for confirmation; answering yes returns to the profile, and the order
        // list then shows the order as cancelled.
        click(activity.findViewById(R.id.cancel_order));
        assertTrue(screen.texts().contains("Вы уверены, что хотите отменить заказ?"));
        click(screen.findText("Да"));
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof Profile2);
        click(Screen.rowAction(screen.findText("Заказы")));
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("№" + id, "Отменён")));
    }

    @Test
    public void shippedOrderTracked() throws Exception {
        String email = customer();
        long id = order(email, "H4004", "OTHER");
        // The warehouse hands the order to a delivery agent (code 36), as its system tells the shop.
        send("POST", HttpUrl.get(API + "protected/logistics/" + id + "/shipped?agent=36"), email);
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        click(Screen.rowAction(screen.findText("Заказы")));
        click(screen.findText("№" + id));
        assertTrue(screen.texts().toString(), screen.texts().contains("Передан в службу доставки"));
        TextView track = activity.findViewById(R.id.track_id);
        // The backend's track number is "TRK" plus the order number, e.g. order 42 gives "TRK42".
        assertEquals("TRK" + id, track.getText().toString());
        // A long press copies the track number to the clipboard; a plain tap then opens the
        // tracking page with that number.
        assertTrue(track.performLongClick());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("TRK" + id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(track);
        assertEquals("https://www.shop.example/tracking?number=TRK" + id, shadowOf(activity).getNextStartedActivity().getDataString());
        // Each link opens through an intent, which Robolectric records instead of starting, so the
        // next started activity gives its URL.
        click(activity.findViewById(R.id.download_refund_blank_button));
        assertEquals("https://staticdata.ixravel.ru/download/return_form_ru.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void deliveredOrderReturnedAndPassportDataAsked() throws Exception {
        String email = customer();
        // A second order from the European catalogue, which stays waiting for passport data; the
        // first one is shipped with agent 50 and then delivered.
        long fromEurope = order(email, "W1009", "EUR_CATALOG");
        long id = order(email, "H4004", "OTHER");
        send("POST", HttpUrl.get(API + "protected/logistics/" + id + "/shipped?agent=50"), email);
        send("POST", HttpUrl.get(API + "protected/logistics/" + id + "/delivered"), email);
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        click(Screen.rowAction(screen.findText("Заказы")));
        // Goods from Europe wait at customs for the customer's passport data.
        click(screen.findText("№" + fromEurope));
        assertTrue(screen.texts().toString(), screen.texts().contains("Нужны паспортные данные для таможни"));
        // The passport page is a web view inside the app; loaded() reads the URL it last loaded.
        click(activity.findViewById(R.id.need_passport));
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof NeedPassportFragment);
        assertEquals("https://www.shop.example/account/passport?webview=true", loaded());
        // Two backs: out of the passport page, then out of the European order, to the orders list.
        activity.onBackPressed();
        screen.settle();
        activity.onBackPressed();
        screen.settle();
        // A delivered order is no longer active: it is listed under all orders, the newest first.
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        screen.settle();
        click(screen.findText("№" + id));
        assertTrue(screen.texts().toString(), screen.texts().contains("Доставлен"));
        // The return page URL carries the order number; after coming back, the refund details link
        // opens the return information page.
        click(activity.findViewById(R.id.return_button));
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof ReturnOrderFragment);
        assertEquals("https://www.shop.example/account/orders/return/" + id + "?webview=true", loaded());
        activity.onBackPressed();
        screen.settle();
        click(activity.findViewById(R.id.refund_details_clickable_view));
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof RefundDetailsFragment);
        assertEquals("https://www.shop.example/info/return?webview=true", loaded());
    }

    @Test
    public void deliveryDateAndAddressOfAnOrderChanged() throws Exception {
        String email = customer();
        long id = order(email, "H4004", "OTHER");
        // Adds a second saved address on Arbat, so the order's address picker has it to choose.
        send("POST", HttpUrl.get(API + "api/mobile/address/new/add"), email,
                "{\"city_kladr_id\":\"7700000000000\",\"kladr_id\":\"7700000000000\",\"house\":\"12\",\"street\":\"Арбат\",\"street_with_type\":\"ул Арбат\",\"formattedStreet\":\"ул Арбат, д 12\",\"value\":\"г Москва, ул Арбат, д 12\",\"city\":\"Москва\"}");
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        click(Screen.rowAction(screen.findText("Заказы")));
        click(screen.findText("№" + id));
        ((android.widget.Spinner) activity.findViewById(R.id.delivery_date_spinner)).setSelection(4);
        screen.settle();
        String question = null;
        // The last text starting with this phrase is the question; null means the dialog did not
        // appear.
        for (String text : screen.texts()) if (text.startsWith("Ваш заказ будет доставлен ")) question = text;
        assertTrue(screen.texts().toString(), question != null);
        click(screen.findText("Да"));
        String label = ((TextView) activity.findViewById(R.id.delivery_date_text)).getText().toString();
        // After "Да" the order shows a non-empty date label, and the question must have named that
        // same date.
        assertTrue(label + " / " + question, label.length() > 0 && question.contains(label));
        activity.onBackPressed();
        screen.settle();
        // The orders list row shows the new date as "Доставка: " plus the label.
        assertTrue(screen.texts().toString(), screen.texts().contains("Доставка: " + label));
        click(screen.findText("№" + id));
        // Changing the address opens a picker; after the Arbat address, the first time interval
        // must be chosen before the order screen returns with the new address in its footer.
        click(activity.findViewById(R.id.payment_address));
        click(screen.findText("ул Арбат, д 12"));
        click(((ViewGroup) activity.findViewById(R.id.delivery_itervals_time)).getChildAt(0));
        assertTrue(screen.shown() instanceof OrderFragment);
        assertTrue(footerTexts().toString(), footerTexts().toString().contains("ул Арбат, д 12"));
    }

    @Test
    public void personalDiscountAndNotifications() throws Exception {
        String email = customer();
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        click(Screen.rowAction(screen.findText("Персональная скидка")));
        assertTrue(screen.shown() instanceof AccumulateDiscountFragment);
        // A new customer has 0 % and can reach 3 %; "100 %" is also shown on the screen.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Ваша скидка", "0 %", "Вы можете увеличить вашу скидку до 3 %", "100 %")));
        click(screen.findText("Пример расчёта скидки"));
        assertTrue(screen.shown() instanceof DiscountExampleFragment);
        activity.onBackPressed();
        screen.settle();
        click(screen.findText("Что такое процент выкупа"));
        assertTrue(screen.shown() instanceof GtnExampleFragment);
        // Non-breaking spaces are turned into plain ones, so the match works whichever space the
        // text uses before "%".
        assertTrue(screen.texts().toString(), screen.texts().toString().replace('\u00a0', ' ').contains("процент выкупа равен 70 %"));
        activity.onBackPressed();
        screen.settle();
        // Two backs: out of the buy-out example, then out of the discount page, to the profile
        // with its notifications icon.
        activity.onBackPressed();
        screen.settle();
        click(activity.findViewById(R.id.notifications_icon));
        assertTrue(screen.shown() instanceof NotificationsFragment);
        assertTrue(screen.texts().toString(), screen.texts().contains("Добро пожаловать!"));
        // The welcome notification opens as a message showing the WELCOME10 promo code.
        click(screen.findText("Добро пожаловать!"));
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof MailFragment);
        assertTrue(screen.texts().toString(), screen.texts().contains("Дарим скидку 10% на первый заказ по промокоду WELCOME10"));
    }

    @Test
    public void favouritesAndBrands() throws Exception {
        String email = customer();
        // Adds size W1003-2 of W1003 to favourites through the API before log-in, so the
        // favourites tab starts with one item.
        call("POST", "favorites/add?skuNumber=W1003&size=W1003-2", email);
        loggedIn(email);
        click(activity.findViewById(R.id.tab_favorites));
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Мне нравится (1)", "Платье-рубашка")));
        click(screen.findText("Добавить в корзину"));
        TextView badge = activity.findViewById(R.id.badge_text_view);
        // Settles up to five more times, stopping as soon as the basket badge shows text, since
        // the count can arrive after the first settle.
        for (int i = 0; i < 5 && badge.getText().length() == 0; i++) screen.settle();
        assertEquals("1", badge.getText().toString());
        // Removing the only favourite drops the count to 0 and shows the empty message.
        click(activity.findViewById(R.id.remove_product_button));
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Мне нравится (0)", "В избранном пока пусто")));
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        screen.settle();
        click(screen.findText("Подписаться"));
        // The tab's count comes with the list reloaded after the subscription's answer.
        screen.waitFor("Мои бренды (1)");
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Мои бренды (1)", "Подписаны")));
        // The add button opens a brand search whose query lives in the options menu's search
        // action.
        click(activity.findViewById(R.id.add_brand_fab));
        assertTrue(screen.shown() instanceof SearchBrandsFragment);
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView();
        // The query "Fj" is typed without submitting; the filtered list keeps Fjord and drops
        // Helios.
        search.setQuery("Fj", false);
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("Fjord") && !screen.texts().contains("Helios"));
    }

    @Test
    public void shopsAndHelpCentrePages() throws Exception {
        // The shops and help pages work without logging in, so start() alone is enough.
        start();
        click(activity.findViewById(R.id.tab_profile));
        click(Screen.rowAction(screen.findText("Наши магазины")));
        assertTrue(screen.shown() instanceof ShopsFragment);
        // The list loads once the map is ready; with location granted the app hides the map's own
        // "my location" button (id 2 beside the map's view, id 1), laid out here as the map would.
        FrameLayout map = new FrameLayout(activity);
        View mapView = new View(activity);
        mapView.setId(1);
        map.addView(mapView);
        ImageView myLocation = new ImageView(activity);
        myLocation.setId(2);
        map.addView(myLocation);
        ((ViewGroup) activity.findViewById(R.id.map_view)).addView(map);
        CheckoutJobsTest.MapHost.mapReady((ShopsFragment) screen.shown());
        screen.settle();
        // With location granted, the sibling with id 2 ends up invisible.
        assertEquals(View.INVISIBLE, myLocation.getVisibility());
        // Switches from the map to the list of shops, then opens one shop.
        click(activity.findViewById(R.id.display_shops_text_view));
        click(screen.findText("ТЦ \"ВОДНЫЙ\""));
        assertTrue(screen.shown() instanceof ShopFragment);
        // Only the shop fragment's own views are read, so texts of screens behind it cannot match.
        List<String> shop = AppLauncher.texts(screen.shown().requireView());
        assertTrue(shop.toString(), shop.containsAll(Arrays.asList("ТЦ \"ВОДНЫЙ\"", "м. Водный стадион", "ул. Головинское шоссе, д. 5, 3 этаж", "Проложить маршрут")));
        activity.onBackPressed();
        screen.settle();
        assertTrue(screen.shown() instanceof ShopsFragment);
        activity.onBackPressed();
        screen.settle();
        // The help centre's entries each open a web page; "Условия продажи" is a submenu holding
        // the policy link, so it takes two backs to leave.
        click(Screen.rowAction(screen.findText("Центр поддержки")));
        assertTrue(screen.shown() instanceof AboutListFragment);
        click(screen.findText("Доставка заказов"));
        assertEquals("https://www.shop.example/info/delivery-new?webview=true", loaded());
        activity.onBackPressed();
        screen.settle();
        click(screen.findText("Возврат товаров"));
        assertEquals("https://www.shop.example/info/return?webview=true", loaded());
        activity.onBackPressed();
        screen.settle();
        click(screen.findText("Условия продажи"));
        click(screen.findText("Политика конфиденциальности"));
        assertEquals("https://www.shop.example/info/policy?webview=true", loaded());
        activity.onBackPressed();
        screen.settle();
        activity.onBackPressed();
        screen.settle();
        // The size tables go two levels deep before a web page opens.
        click(screen.findText("Таблицы размеров"));
        click(screen.findText("Женские размеры"));
        click(screen.findText("Одежда"));
        assertEquals("https://www.shop.example/info/razmery/zhenskoi-odezhdy?webview=true", loaded());
    }

    /**
     * Takes the first WebView in the window, searched depth-first, and returns the URL Robolectric
     * last recorded it loading.
     */
    private String loaded() {
        return shadowOf(byClass(activity.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl();
    }

    /** The texts of the order screen's footer (the list's footer view, wherever it is scrolled). */
    private List<String> footerTexts() {
        // Climbs from the total amount view until its parent is the ListView or not a View, so the
        // result is the footer row itself and its texts include the address.
        View footer = activity.findViewById(R.id.total_amount);
        while (footer.getParent() instanceof View && !(footer.getParent() instanceof android.widget.ListView)) footer = (View) footer.getParent();
        return AppLauncher.texts(footer);
    }

    /**
     * Depth-first search in child order: returns the view itself if it matches, else the first
     * match among its descendants, else null.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T byClass(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = byClass(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---- the customer and the order, set up through the backend's API as another device would ----

    private final OkHttpClient http = new OkHttpClient();
    /**
     * Maps each customer's e-mail to the cookie's "name=value" part, so later requests for that
     * e-mail reuse the session.
     */
    private final java.util.Map<String, String> sessions = new java.util.HashMap<>();

    /** A new customer with a name, phone and sex on file; returns the login (the password is "secret1"). */
    private String customer() throws Exception {
        String email = "f" + System.nanoTime() + "@example.com";
        // Registration sets the session cookie; the details call that follows runs in that
        // session.
        call("POST", "register?email=" + email + "&password=secret1", email);
        call("POST", "account/details?firstName=Ольга&lastName=Смирнова&phone=" + PHONE + "&sex=FEMALE", email);
        return email;
    }

    /** A courier order of one item without sizes, placed and confirmed (by SMS the first time); returns its number. */
    private long order(String email, String sku, String group) throws Exception {
        // Puts the item in the basket, then asks checkout for the group's delivery options and
        // takes the first interval's value.
        call("POST", "basket?skuNumber=" + sku, email);
        String checkout = call("GET", "checkout?group=" + group, email);
        String interval = com.google.gson.JsonParser.parseString(checkout).getAsJsonObject().getAsJsonArray("deliveryIntervals")
                .get(0).getAsJsonObject().get("value").getAsString();
        // The address goes as a JSON string in a query parameter; addQueryParameter encodes it,
        // including the Cyrillic.
        String address = "{\"city_kladr_id\":\"7700000000000\",\"house\":\"7\",\"formattedStreet\":\"ул Тверская, д 7\",\"value\":\"г Москва, ул Тверская, д 7\"}";
        HttpUrl url = HttpUrl.get(API + "api/mobile/order").newBuilder().addQueryParameter("group", group).addQueryParameter("paymentMethod", "COD")
                .addQueryParameter("deliveryId", "courier").addQueryParameter("deliveryAddress", address)
                .addQueryParameter("deliveryInterval", interval).addQueryParameter("phone", PHONE).build();
        com.google.gson.JsonObject placed = com.google.gson.JsonParser.parseString(send("POST", url, email)).getAsJsonObject();
        long id = placed.get("orderId").getAsLong();
        // A phone confirmed once confirms the customer's later orders.
        if (placed.has("smsConfirmData")) send("POST", HttpUrl.get(API + "sms/checkout/confirm?orderId=" + id + "&phone=" + PHONE + "&code=" + PHONE.substring(7)), email);
        return id;
    }

    /**
     * Paths given here are relative to "api/mobile/".
     */
    private String call(String method, String path, String email) throws Exception {
        return send(method, HttpUrl.get(API + "api/mobile/" + path), email);
    }

    private String send(String method, HttpUrl url, String email) throws Exception {
        return send(method, url, email, "");
    }

    /**
     * Non-GET requests always carry a JSON body, empty when none is given, because OkHttp refuses
     * a body on GET and requires one on POST.
     */
    private String send(String method, HttpUrl url, String email, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(url)
                .method(method, method.equals("GET") ? null : RequestBody.create(okhttp3.MediaType.get("application/json"), json));
        // Sends the stored session, if any, so calls after registration act for that customer.
        if (sessions.containsKey(email)) request.header("Cookie", sessions.get(email));
        try (Response response = http.newCall(request.build()).execute()) {
            String cookie = response.header("Set-Cookie");
            // Only the part before the first ';' is kept, dropping attributes such as path and
            // expiry.
            if (cookie != null) sessions.put(email, cookie.split(";")[0]);
            // The body is read before the check, so a failure message shows what the backend
            // answered.
            String body = response.body().string();
            // Any unsuccessful status fails the test right away, naming the URL.
            assertTrue(url + " " + body, response.isSuccessful());
            return body;
        }
    }

    // ---- driving the app ----

    private void start() throws Exception {
        // Launches the app, wraps it in Screen and lets it settle before the first tap.
        screen = new Screen(AppLauncher.launch());
        activity = screen.activity;
        screen.settle();
        // Every test goes through the "Женщинам" entry before reaching the tabs.
        click(screen.findText("Женщинам"));
    }

    /** From the launcher through the profile's log-in with the customer's e-mail. */
    private void loggedIn(String email) throws Exception {
        // The same auth id is tapped once to reach the e-mail form and again, after filling it, to
        // log in with the password customer() set.
        start();
        click(activity.findViewById(R.id.tab_profile));
        click(activity.findViewById(R.id.login));
        click(activity.findViewById(R.id.go_to_auth));
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_text_pass)).setText("secret1");
        click(activity.findViewById(R.id.go_to_auth));
    }

    /**
     * Clicks the item through Robolectric's options menu, then settles so the opened screen is
     * ready.
     */
    private void menu(int id) throws InterruptedException {
        shadowOf(activity).clickMenuItem(id);
        screen.settle();
    }

    /** Taps the view, or the nearest ancestor that listens for taps, then lets the screen settle. */
    private void click(View view) throws InterruptedException {
        screen.click(view);
        screen.settle();
    }
}
