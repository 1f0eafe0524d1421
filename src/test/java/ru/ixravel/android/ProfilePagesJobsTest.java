package ru.ixravel.android;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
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

/** Profile pages (issue 14): personal data, orders, discount, favourites, brands, notifications, shops, help. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePagesJobsTest {

    private static final String API = "https://api.store.example/";
    private static final String PHONE = "79161234567";

    private FragmentActivity activity;

    @Before
    public void grantLocation() throws Exception {
        backend.Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void f2PersonalDataSavedThenTheAccountDeleted() throws Exception {
        String email = customer();
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        menu(R.id.menu_user_data);
        assertTrue(shown() instanceof UserFragment);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Ольга", "Смирнова", email, "+7 (916) 123-45-67", "Женский")));
        ((EditText) activity.findViewById(R.id.edit_text_first_name)).setText("Вера");
        ((EditText) activity.findViewById(R.id.edit_text_inn)).setText("123");
        click(activity.findViewById(R.id.save_data));
        assertEquals("Некорректный ИНН", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_text_inn)).setText("7707083893");
        click(activity.findViewById(R.id.save_data));
        assertEquals("Данные успешно сохранены", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        settle();
        assertTrue(texts().toString(), texts().contains("Вера Смирнова"));
        menu(R.id.menu_user_data);
        assertEquals("7707083893", ((EditText) activity.findViewById(R.id.edit_text_inn)).getText().toString());
        click(activity.findViewById(R.id.delete_account));
        assertTrue(texts().contains("Удалить аккаунт?"));
        click(findText("Удалить"));
        assertTrue(String.valueOf(shown()), shown() instanceof MainFragment);
        click(activity.findViewById(R.id.tab_profile));
        assertTrue(texts().toString(), texts().contains("Войти"));
        assertFalse(texts().contains(email));
    }

    @Test
    public void f3f4OrdersListOrderDetailsAndCancel() throws Exception {
        String email = customer();
        long id = order(email, "H4004", "OTHER");
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        click(rowAction(findText("Заказы")));
        assertTrue(shown() instanceof OrdersFragment);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("№" + id, "Подтверждён, собираем заказ")));
        click(findText("№" + id));
        assertTrue(shown() instanceof OrderFragment);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Заказ № " + id, "Подтверждён, собираем заказ", "Кружка с крышкой ")));
        assertTrue(footerTexts().toString(), footerTexts().contains("ул Тверская, д 7 i"));
        click(activity.findViewById(R.id.cancel_order));
        assertTrue(texts().contains("Вы уверены, что хотите отменить заказ?"));
        click(findText("Да"));
        assertTrue(String.valueOf(shown()), shown() instanceof Profile2);
        click(rowAction(findText("Заказы")));
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("№" + id, "Отменён")));
    }

    @Test
    public void f4ShippedOrderTracked() throws Exception {
        String email = customer();
        long id = order(email, "H4004", "OTHER");
        // The warehouse hands the order to a delivery agent (code 36), as its system tells the shop.
        send("POST", HttpUrl.get(API + "protected/logistics/" + id + "/shipped?agent=36"), email);
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        click(rowAction(findText("Заказы")));
        click(findText("№" + id));
        assertTrue(texts().toString(), texts().contains("Передан в службу доставки"));
        TextView track = activity.findViewById(R.id.track_id);
        assertEquals("TRK" + id, track.getText().toString());
        assertTrue(track.performLongClick());
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("TRK" + id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(track);
        assertEquals("https://www.shop.example/tracking?number=TRK" + id, shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity.findViewById(R.id.download_refund_blank_button));
        assertEquals("https://staticdata.ixravel.ru/download/return_form_ru.pdf", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void f6DeliveredOrderReturnedAndPassportDataAsked() throws Exception {
        String email = customer();
        long fromEurope = order(email, "W1009", "EUR_CATALOG");
        long id = order(email, "H4004", "OTHER");
        send("POST", HttpUrl.get(API + "protected/logistics/" + id + "/shipped?agent=50"), email);
        send("POST", HttpUrl.get(API + "protected/logistics/" + id + "/delivered"), email);
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        click(rowAction(findText("Заказы")));
        // Goods from Europe wait at customs for the customer's passport data.
        click(findText("№" + fromEurope));
        assertTrue(texts().toString(), texts().contains("Нужны паспортные данные для таможни"));
        click(activity.findViewById(R.id.need_passport));
        assertTrue(String.valueOf(shown()), shown() instanceof NeedPassportFragment);
        assertEquals("https://www.shop.example/account/passport?webview=true", loaded());
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        settle();
        // A delivered order is no longer active: it is listed under all orders, the newest first.
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        settle();
        click(findText("№" + id));
        assertTrue(texts().toString(), texts().contains("Доставлен"));
        click(activity.findViewById(R.id.return_button));
        assertTrue(String.valueOf(shown()), shown() instanceof ReturnOrderFragment);
        assertEquals("https://www.shop.example/account/orders/return/" + id + "?webview=true", loaded());
        activity.onBackPressed();
        settle();
        click(activity.findViewById(R.id.refund_details_clickable_view));
        assertTrue(String.valueOf(shown()), shown() instanceof RefundDetailsFragment);
        assertEquals("https://www.shop.example/info/return?webview=true", loaded());
    }

    @Test
    public void f5DeliveryDateAndAddressOfAnOrderChanged() throws Exception {
        String email = customer();
        long id = order(email, "H4004", "OTHER");
        send("POST", HttpUrl.get(API + "api/mobile/address/new/add"), email,
                "{\"city_kladr_id\":\"7700000000000\",\"kladr_id\":\"7700000000000\",\"house\":\"12\",\"street\":\"Арбат\",\"street_with_type\":\"ул Арбат\",\"formattedStreet\":\"ул Арбат, д 12\",\"value\":\"г Москва, ул Арбат, д 12\",\"city\":\"Москва\"}");
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        click(rowAction(findText("Заказы")));
        click(findText("№" + id));
        ((android.widget.Spinner) activity.findViewById(R.id.delivery_date_spinner)).setSelection(4);
        settle();
        String question = null;
        for (String text : texts()) if (text.startsWith("Ваш заказ будет доставлен ")) question = text;
        assertTrue(texts().toString(), question != null);
        click(findText("Да"));
        String label = ((TextView) activity.findViewById(R.id.delivery_date_text)).getText().toString();
        assertTrue(label + " / " + question, label.length() > 0 && question.contains(label));
        activity.onBackPressed();
        settle();
        assertTrue(texts().toString(), texts().contains("Доставка: " + label));
        click(findText("№" + id));
        click(activity.findViewById(R.id.payment_address));
        click(findText("ул Арбат, д 12"));
        click(((ViewGroup) activity.findViewById(R.id.delivery_itervals_time)).getChildAt(0));
        assertTrue(shown() instanceof OrderFragment);
        assertTrue(footerTexts().toString(), footerTexts().toString().contains("ул Арбат, д 12"));
    }

    @Test
    public void f7f10PersonalDiscountAndNotifications() throws Exception {
        String email = customer();
        loggedIn(email);
        click(activity.findViewById(R.id.tab_profile));
        click(rowAction(findText("Персональная скидка")));
        assertTrue(shown() instanceof AccumulateDiscountFragment);
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Ваша скидка", "0 %", "Вы можете увеличить вашу скидку до 3 %", "100 %")));
        click(findText("Пример расчёта скидки"));
        assertTrue(shown() instanceof DiscountExampleFragment);
        activity.onBackPressed();
        settle();
        click(findText("Что такое процент выкупа"));
        assertTrue(shown() instanceof GtnExampleFragment);
        assertTrue(texts().toString(), texts().toString().replace('\u00a0', ' ').contains("процент выкупа равен 70 %"));
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        settle();
        click(activity.findViewById(R.id.notifications_icon));
        assertTrue(shown() instanceof NotificationsFragment);
        assertTrue(texts().toString(), texts().contains("Добро пожаловать!"));
        click(findText("Добро пожаловать!"));
        assertTrue(String.valueOf(shown()), shown() instanceof MailFragment);
        assertTrue(texts().toString(), texts().contains("Дарим скидку 10% на первый заказ по промокоду WELCOME10"));
    }

    @Test
    public void f8f9FavouritesAndBrands() throws Exception {
        String email = customer();
        call("POST", "favorites/add?skuNumber=W1003&size=W1003-2", email);
        loggedIn(email);
        click(activity.findViewById(R.id.tab_favorites));
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Мне нравится (1)", "Платье-рубашка")));
        click(findText("Добавить в корзину"));
        TextView badge = activity.findViewById(R.id.badge_text_view);
        for (int i = 0; i < 5 && badge.getText().length() == 0; i++) settle();
        assertEquals("1", badge.getText().toString());
        click(activity.findViewById(R.id.remove_product_button));
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Мне нравится (0)", "В избранном пока пусто")));
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        settle();
        click(findText("Подписаться"));
        assertTrue(texts().toString(), texts().containsAll(Arrays.asList("Мои бренды (1)", "Подписаны")));
        click(activity.findViewById(R.id.add_brand_fab));
        assertTrue(shown() instanceof SearchBrandsFragment);
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView)
                shadowOf(activity).getOptionsMenu().findItem(R.id.search).getActionView();
        search.setQuery("Fj", false);
        settle();
        assertTrue(texts().toString(), texts().contains("Fjord") && !texts().contains("Helios"));
    }

    @Test
    public void f11f12ShopsAndHelpCentrePages() throws Exception {
        start();
        click(activity.findViewById(R.id.tab_profile));
        click(rowAction(findText("Наши магазины")));
        assertTrue(shown() instanceof ShopsFragment);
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
        CheckoutJobsTest.MapHost.mapReady((ShopsFragment) shown());
        settle();
        assertEquals(View.INVISIBLE, myLocation.getVisibility());
        click(activity.findViewById(R.id.display_shops_text_view));
        click(findText("ТЦ \"ВОДНЫЙ\""));
        assertTrue(shown() instanceof ShopFragment);
        List<String> shop = AppLauncher.texts(shown().requireView());
        assertTrue(shop.toString(), shop.containsAll(Arrays.asList("ТЦ \"ВОДНЫЙ\"", "м. Водный стадион", "ул. Головинское шоссе, д. 5, 3 этаж", "Проложить маршрут")));
        activity.onBackPressed();
        settle();
        assertTrue(shown() instanceof ShopsFragment);
        activity.onBackPressed();
        settle();
        click(rowAction(findText("Центр поддержки")));
        assertTrue(shown() instanceof AboutListFragment);
        click(findText("Доставка заказов"));
        assertEquals("https://www.shop.example/info/delivery-new?webview=true", loaded());
        activity.onBackPressed();
        settle();
        click(findText("Возврат товаров"));
        assertEquals("https://www.shop.example/info/return?webview=true", loaded());
        activity.onBackPressed();
        settle();
        click(findText("Условия продажи"));
        click(findText("Политика конфиденциальности"));
        assertEquals("https://www.shop.example/info/policy?webview=true", loaded());
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        settle();
        click(findText("Таблицы размеров"));
        click(findText("Женские размеры"));
        click(findText("Одежда"));
        assertEquals("https://www.shop.example/info/razmery/zhenskoi-odezhdy?webview=true", loaded());
    }

    private String loaded() {
        return shadowOf(byClass(activity.getWindow().getDecorView(), android.webkit.WebView.class)).getLastLoadedUrl();
    }

    /** The texts of the order screen's footer (the list's footer view, wherever it is scrolled). */
    private List<String> footerTexts() {
        View footer = activity.findViewById(R.id.total_amount);
        while (footer.getParent() instanceof View && !(footer.getParent() instanceof android.widget.ListView)) footer = (View) footer.getParent();
        return AppLauncher.texts(footer);
    }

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
    private final java.util.Map<String, String> sessions = new java.util.HashMap<>();

    /** A new customer with a name, phone and sex on file; returns the login (the password is "secret1"). */
    private String customer() throws Exception {
        String email = "f" + System.nanoTime() + "@example.com";
        call("POST", "register?email=" + email + "&password=secret1", email);
        call("POST", "account/details?firstName=Ольга&lastName=Смирнова&phone=" + PHONE + "&sex=FEMALE", email);
        return email;
    }

    /** A courier order of one item without sizes, placed and confirmed (by SMS the first time); returns its number. */
    private long order(String email, String sku, String group) throws Exception {
        call("POST", "basket?skuNumber=" + sku, email);
        String checkout = call("GET", "checkout?group=" + group, email);
        String interval = com.google.gson.JsonParser.parseString(checkout).getAsJsonObject().getAsJsonArray("deliveryIntervals")
                .get(0).getAsJsonObject().get("value").getAsString();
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

    private String call(String method, String path, String email) throws Exception {
        return send(method, HttpUrl.get(API + "api/mobile/" + path), email);
    }

    private String send(String method, HttpUrl url, String email) throws Exception {
        return send(method, url, email, "");
    }

    private String send(String method, HttpUrl url, String email, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(url)
                .method(method, method.equals("GET") ? null : RequestBody.create(okhttp3.MediaType.get("application/json"), json));
        if (sessions.containsKey(email)) request.header("Cookie", sessions.get(email));
        try (Response response = http.newCall(request.build()).execute()) {
            String cookie = response.header("Set-Cookie");
            if (cookie != null) sessions.put(email, cookie.split(";")[0]);
            String body = response.body().string();
            assertTrue(url + " " + body, response.isSuccessful());
            return body;
        }
    }

    // ---- driving the app ----

    private void start() throws Exception {
        activity = (FragmentActivity) AppLauncher.launch().get();
        settle();
        click(findText("Женщинам"));
    }

    /** From the launcher through the profile's log-in with the customer's e-mail. */
    private void loggedIn(String email) throws Exception {
        start();
        click(activity.findViewById(R.id.tab_profile));
        click(activity.findViewById(R.id.login));
        click(activity.findViewById(R.id.go_to_auth));
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_text_pass)).setText("secret1");
        click(activity.findViewById(R.id.go_to_auth));
    }

    private void settle() throws InterruptedException {
        AppLauncher.settle(activity, 8000);
    }

    private void menu(int id) throws InterruptedException {
        shadowOf(activity).clickMenuItem(id);
        settle();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** A profile menu row's tap area, laid over the row's texts. */
    private static View rowAction(View text) {
        for (View v = text; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.findViewById(R.id.clickable_view) != null) return v.findViewById(R.id.clickable_view);
        }
        throw new AssertionError("no tap area around " + text);
    }

    /** Taps the view, or the nearest ancestor that listens for taps, then lets the screen settle. */
    private void click(View view) throws InterruptedException {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                assertTrue(v.performClick());
                settle();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                assertTrue(list.performItemClick(v, position, list.getItemIdAtPosition(position)));
                settle();
                return;
            }
        }
        throw new AssertionError("nothing listens for taps on " + view);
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

    private List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View window : windows()) out.addAll(AppLauncher.texts(window));
        return out;
    }

    /** The last shown view whose text is text. */
    private TextView findText(String text) {
        TextView found = null;
        for (View window : windows()) {
            TextView inWindow = findText(window, text);
            if (inWindow != null) found = inWindow;
        }
        if (found == null) throw new AssertionError("no view shows " + text + " in " + texts());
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
