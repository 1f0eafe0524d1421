package ru.ixravel.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.ixravel.android.controllers.BaseActivity;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.ordering.CheckoutFragment;
import ru.ixravel.android.screens.ordering.PayCardFragment;
import ru.ixravel.android.screens.ordering.SplitOrderFragment;
import ru.ixravel.android.screens.ordering.confirmation.ConfirmationFragment;
import ru.ixravel.android.screens.ordering.pickuppoints.PickupPointsFragment;
import ru.ixravel.android.screens.profile.orders.OrderFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E3, E6, E10, E12, E14: editing the checkout, pickup points, card payment, order splits, confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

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
    public void e3RestoringARemovedItemBringsItsPriceBack() throws Exception {
        addToBasket("W1001", "44");
        addToBasket("W1001", "42");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        click(activity.findViewById(R.id.menu));
        settle();
        click(findText("Удалить"));
        settle();
        assertEquals("5 990 ₽", total());
        click(findText("Отменить"));
        settle();
        assertTrue(screenTexts().toString(), !screenTexts().contains("Вы удалили: Платье миди Aurora"));
        assertEquals("11 980 ₽", total());
    }

    @Test
    public void e6e14PickupPointFromTheListThenOrderConfirmation() throws Exception {
        addToBasket("W1001", "44");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        footer();
        openPickupPoints();
        assertTrue(shown() instanceof PickupPointsFragment);
        click(activity.findViewById(R.id.pickup_points_list_representation_click_view));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().containsAll(Arrays.asList("Магазин IXRAVEL", "Пункт выдачи Pick-Point", "г Москва, Тверская, д 25")));
        // The fitting filter keeps only the points with a fitting room (the shop), and lets go on a second tap.
        click(findText("Есть примерка"));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().contains("Магазин IXRAVEL") && !screenTexts().contains("Пункт выдачи Pick-Point"));
        click(findText("Есть примерка"));
        settle();
        click(findText("Пункт выдачи Pick-Point"));
        settle();
        assertEquals("Пункт выдачи Pick-Point", ((TextView) activity.findViewById(R.id.selected_pickup_point_title_text_view)).getText().toString());
        assertEquals("Срок хранения: 5 дней", ((TextView) activity.findViewById(R.id.storage_time)).getText().toString());
        click(activity.findViewById(R.id.confirm_pickup_point_button));
        settle();
        footer();
        assertTrue(shown() instanceof CheckoutFragment);
        assertTrue(screenTexts().toString(), screenTexts().containsAll(Arrays.asList("Самовывоз: Пункт выдачи Pick-Point, без примерки i", "г Москва, Тверская, д 25")));
        String orderId = placeOrder();
        assertTrue(shown() instanceof ConfirmationFragment);
        assertTrue(screenTexts().toString(), screenTexts().containsAll(Arrays.asList("Подтвердите номер телефона кодом из SMS", "Детали заказа", "Продолжить покупки")));
        click(findText("Детали заказа"));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof OrderFragment);
        assertTrue(screenTexts().toString(), screenTexts().toString().contains(orderId));
        assertTrue(screenTexts().toString(), screenTexts().stream().anyMatch(t -> t.startsWith("Получение: ориентировочно ") && !t.endsWith("null")));
    }

    @Test
    public void e10CardPaymentOpensTheFormAndItsConfirmationEndsAtTheOrderConfirmation() throws Exception {
        addToBasket("W1001", "44");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        choosePickPoint();
        click(activity.findViewById(R.id.card));
        settle();
        footer();
        assertEquals("перейти к оплате", ((TextView) activity.findViewById(R.id.order)).getText().toString());
        String orderId = placeOrder();
        assertTrue(String.valueOf(shown()), shown() instanceof PayCardFragment);
        WebView web = activity.findViewById(R.id.web);
        assertEquals("https://www.shop.example/chronopay/paymentform/" + orderId, shadowOf(web).getLastLoadedUrl());
        // Leaving the form asks first; "no" stays on it.
        activity.onBackPressed();
        settle();
        assertTrue(screenTexts().toString(), screenTexts().toString().contains("Ваш заказ находится в процессе оплаты."));
        click(findText("Нет"));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof PayCardFragment);
        // The payment page, once paid, sends the WebView to the shop's confirmation address.
        String apiUrl = ((BaseActivity) activity).userController.getApiUrl();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apiUrl + "/order/" + orderId + "/confirmation?paymentType=chronopay"));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof ConfirmationFragment);
        assertTrue(screenTexts().contains("Детали заказа"));
    }

    @Test
    public void e12SplitOrderAcceptedLeavesTwoOrders() throws Exception {
        addToBasket("W1001", "44");
        addToBasket("W1006", "S");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        choosePickPoint();
        placeOrder();
        assertTrue(String.valueOf(shown()), shown() instanceof SplitOrderFragment);
        assertTrue(screenTexts().toString(), screenTexts().containsAll(Arrays.asList("Доставка №1 на сумму 5990₽", "Доставка №2 на сумму 14990₽", "Доставка бесплатно")));
        click(findText("Не разделять"));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().contains("Ваш заказ на сумму 20980₽"));
        click(findText("Разделить заказ"));
        settle();
        click(activity.findViewById(R.id.split));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof ConfirmationFragment);
        long orderId = Store.INSTANCE.getState().getPostOrderResponse().getOrderId();
        // After a split the order details lead to the orders list: the supplier's goods are an order of their own.
        click(findText("Детали заказа"));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().containsAll(Arrays.asList("№" + orderId, "№" + (orderId + 1))));
    }

    @Test
    public void e12SplitOrderRejectedKeepsOneOrder() throws Exception {
        addToBasket("W1001", "44");
        addToBasket("W1006", "S");
        click(activity.findViewById(R.id.tab_cart));
        settle();
        choosePickPoint();
        placeOrder();
        assertTrue(String.valueOf(shown()), shown() instanceof SplitOrderFragment);
        click(findText("Не разделять"));
        settle();
        click(activity.findViewById(R.id.split));
        settle();
        assertTrue(String.valueOf(shown()), shown() instanceof ConfirmationFragment);
        long orderId = Store.INSTANCE.getState().getPostOrderResponse().getOrderId();
        // Without the split the orders list holds the one order with both suppliers' goods.
        click(findText("Детали заказа"));
        settle();
        assertTrue(screenTexts().toString(), screenTexts().contains("№" + orderId));
        assertEquals(screenTexts().toString(), 1, screenTexts().stream().filter(t -> t.startsWith("№")).count());
    }

    /** Opens the pickup points from the checkout, picks the Pick-Point one from the list and confirms it. */
    private void choosePickPoint() throws Exception {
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

    /**
     * Taps the pickup points in the checkout. Once the screen has started (getMapAsync() in onStart()), the map's
     * host hands it the map before the view state queued there renders.
     */
    private void openPickupPoints() throws Exception {
        click(activity.findViewById(R.id.about_pickpoints));
        for (int i = 0; i < 1000 && !(shown() instanceof PickupPointsFragment && shown().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        MapHost.mapReady((PickupPointsFragment) shown());
        settle();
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

    /** The checkout total, with the list scrolled down to its footer. */
    private String total() throws InterruptedException {
        footer();
        return ((TextView) activity.findViewById(R.id.total_amount)).getText().toString();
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

    /**
     * Plays the map's host: under Robolectric Play services can't create the map, so onMapReady() never comes.
     * The fragment gets a GoogleMap over a stand-in delegate that keeps the camera, projects linearly and
     * remembers the markers' positions; the camera and icon factories get stand-in delegates too.
     */
    static final class MapHost implements InvocationHandler {
        private static final double SCALE = 10000;
        private CameraPosition camera = new CameraPosition(new LatLng(55.75, 37.62), 10, 0, 0);
        private final Map<Object, LatLng> markers = new HashMap<>();

        static void mapReady(OnMapReadyCallback fragment) throws IllegalAccessException {
            MapHost host = new MapHost();
            for (Class<?> factory : Arrays.asList(CameraUpdateFactory.class, BitmapDescriptorFactory.class)) {
                for (Field field : factory.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && IInterface.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        if (field.get(null) == null) field.set(null, host.proxy(field.getType()));
                    }
                }
            }
            fragment.onMapReady(new GoogleMap((IGoogleMapDelegate) host.proxy(IGoogleMapDelegate.class)));
        }

        private Object proxy(Class<?> type) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Class<?> type = method.getDeclaringClass();
            Class<?> returns = method.getReturnType();
            Object arg = args == null ? null : args[0];
            if (method.getName().equals("equals") || returns == boolean.class && arg != null && type.isInstance(arg)) return proxy == arg;
            if (method.getName().equals("hashCode") || markers.containsKey(proxy) && returns == int.class) return System.identityHashCode(proxy);
            if (method.getName().equals("toString")) return type.getSimpleName() + " stand-in";
            if (returns == IObjectWrapper.class && type != IProjectionDelegate.class && type != IGoogleMapDelegate.class) {
                return ObjectWrapper.wrap(new Object[]{method.getName(), args}); // a camera update or an icon
            }
            switch (method.getName()) {
                case "getCameraPosition": return camera;
                case "moveCamera": case "animateCamera": case "animateCameraWithCallback": case "animateCameraWithDurationAndCallback":
                    move(ObjectWrapper.unwrap((IObjectWrapper) arg));
                    return null;
                case "toScreenLocation":
                    return ObjectWrapper.wrap(new Point((int) Math.round(((LatLng) arg).longitude * SCALE), (int) Math.round(-((LatLng) arg).latitude * SCALE)));
                case "fromScreenLocation":
                    Point point = ObjectWrapper.unwrap((IObjectWrapper) arg);
                    return new LatLng(-point.y / SCALE, point.x / SCALE);
                case "getVisibleRegion":
                    LatLngBounds world = new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 179.9));
                    return new VisibleRegion(world.southwest, new LatLng(-85, 179.9), new LatLng(85, -180), world.northeast, world);
                case "addMarker":
                    Object marker = proxy(returns);
                    markers.put(marker, ((MarkerOptions) arg).getPosition());
                    return marker;
                case "clear":
                    markers.clear();
                    return null;
            }
            if (markers.containsKey(proxy) && returns == LatLng.class) return markers.get(proxy);
            if (markers.containsKey(proxy) && arg instanceof LatLng) markers.put(proxy, (LatLng) arg);
            if (IInterface.class.isAssignableFrom(returns)) return proxy(returns);
            if (returns == boolean.class) return false;
            if (returns == int.class) return 0;
            if (returns == float.class) return 0f;
            return null;
        }

        private void move(Object[] update) {
            Object[] args = (Object[]) update[1];
            LatLng target = camera.target;
            float zoom = camera.zoom;
            if (args[0] instanceof LatLng) target = (LatLng) args[0];
            if (args[0] instanceof LatLngBounds) target = ((LatLngBounds) args[0]).getCenter();
            if (update[0].equals("zoomTo")) zoom = (Float) args[0];
            if (update[0].equals("newLatLngZoom")) zoom = (Float) args[1];
            camera = new CameraPosition(target, zoom, 0, 0);
        }
    }
}
