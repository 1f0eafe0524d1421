/*
 * Robolectric tests of checkout, from the cart through the choice of a pickup point, card payment
 * and the split-order offer, up to the confirmation and order details. Each test starts from a
 * launched activity with fine and coarse location granted and the "Женщинам" section opened. Items
 * are put in the basket by product code and size through Screen. Each click is followed by
 * settle() so that the next screen's fragment and texts can be checked. Order ids are taken from
 * placeOrder() or from the Redux store's last order response and then looked for in the order
 * details. MapHost hands a map fragment a GoogleMap by answering every map, camera-update, icon
 * and marker delegate call through one dynamic proxy handler, which keeps the camera and the
 * marker positions.
 */
package ru.ixravel.android;

import android.Manifest;
import android.graphics.Point;
import android.os.IInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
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

/** Editing the checkout, pickup points, card payment, order splits, confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    private FragmentActivity activity;
    private Screen screen;

    @Before
    public void start() throws Exception {
        // Both location permissions are granted before launch, so the activity starts with them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        screen = new Screen(AppLauncher.launch());
        activity = screen.activity;
        screen.settle();
        // Unlike the catalogue tests' tap, click is followed by an explicit settle.
        screen.click(screen.findText("Женщинам"));
        screen.settle();
    }

    @Test
    public void restoringARemovedItemBringsItsPriceBack() throws Exception {
        // Two sizes of the same dress make two cart lines at 5 990 ₽ each: 2 × 5 990 = 11 980 ₽.
        // Removing one leaves 5 990 ₽, and undoing restores 11 980 ₽.
        screen.addToBasket("W1001", "44");
        screen.addToBasket("W1001", "42");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        // findViewById returns the first view with this id, so the menu of one cart line opens.
        screen.click(activity.findViewById(R.id.menu));
        screen.settle();
        screen.click(screen.findText("Удалить"));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("Вы удалили: Платье миди Aurora"));
        assertEquals("5 990 ₽", screen.total());
        screen.click(screen.findText("Отменить"));
        screen.settle();
        assertTrue(screen.texts().toString(), !screen.texts().contains("Вы удалили: Платье миди Aurora"));
        assertEquals("11 980 ₽", screen.total());
    }

    @Test
    public void pickupPointFromTheListThenOrderConfirmation() throws Exception {
        screen.addToBasket("W1001", "44");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        screen.footer();
        screen.openPickupPoints();
        assertTrue(screen.shown() instanceof PickupPointsFragment);
        screen.click(activity.findViewById(R.id.pickup_points_list_representation_click_view));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Магазин IXRAVEL", "Пункт выдачи Pick-Point", "г Москва, Тверская, д 25")));
        // The fitting filter keeps only the points with a fitting room (the shop), and lets go on a second tap.
        screen.click(screen.findText("Есть примерка"));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("Магазин IXRAVEL") && !screen.texts().contains("Пункт выдачи Pick-Point"));
        screen.click(screen.findText("Есть примерка"));
        screen.settle();
        // After the filter is released both points are listed again, so Pick-Point can be chosen.
        // Its title and storage time then fill the selected-point panel.
        screen.click(screen.findText("Пункт выдачи Pick-Point"));
        screen.settle();
        assertEquals("Пункт выдачи Pick-Point", ((TextView) activity.findViewById(R.id.selected_pickup_point_title_text_view)).getText().toString());
        assertEquals("Срок хранения: 5 дней", ((TextView) activity.findViewById(R.id.storage_time)).getText().toString());
        screen.click(activity.findViewById(R.id.confirm_pickup_point_button));
        screen.settle();
        screen.footer();
        assertTrue(screen.shown() instanceof CheckoutFragment);
        // The checkout now describes self-pickup at the chosen point, without fitting, with its
        // address.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Самовывоз: Пункт выдачи Pick-Point, без примерки i", "г Москва, Тверская, д 25")));
        // The returned order id is looked for later in the order details.
        String orderId = screen.placeOrder();
        assertTrue(screen.shown() instanceof ConfirmationFragment);
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Подтвердите номер телефона кодом из SMS", "Детали заказа", "Продолжить покупки")));
        screen.click(screen.findText("Детали заказа"));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof OrderFragment);
        assertTrue(screen.texts().toString(), screen.texts().toString().contains(orderId));
        // The delivery estimate must be filled in: the line is present and does not end in "null".
        assertTrue(screen.texts().toString(), screen.texts().stream().anyMatch(t -> t.startsWith("Получение: ориентировочно ") && !t.endsWith("null")));
    }

    @Test
    public void cardPaymentOpensTheFormAndItsConfirmationEndsAtTheOrderConfirmation() throws Exception {
        screen.addToBasket("W1001", "44");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        screen.choosePickPoint();
        // With card payment chosen, the order button reads "перейти к оплате" instead of placing a
        // plain order.
        screen.click(activity.findViewById(R.id.card));
        screen.settle();
        screen.footer();
        assertEquals("перейти к оплате", ((TextView) activity.findViewById(R.id.order)).getText().toString());
        String orderId = screen.placeOrder();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof PayCardFragment);
        WebView web = activity.findViewById(R.id.web);
        // The payment form is loaded in the WebView from an address that ends with the order id.
        assertEquals("https://www.shop.example/chronopay/paymentform/" + orderId, shadowOf(web).getLastLoadedUrl());
        // Leaving the form asks first; "no" stays on it.
        activity.onBackPressed();
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().toString().contains("Ваш заказ находится в процессе оплаты."));
        screen.click(screen.findText("Нет"));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof PayCardFragment);
        // The payment page, once paid, sends the WebView to the shop's confirmation address.
        String apiUrl = ((BaseActivity) activity).userController.getApiUrl();
        // shouldOverrideUrlLoading returning true means the app handles the confirmation address
        // itself instead of loading it. After settling, the confirmation screen is shown.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, apiUrl + "/order/" + orderId + "/confirmation?paymentType=chronopay"));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof ConfirmationFragment);
        assertTrue(screen.texts().contains("Детали заказа"));
    }

    /** Orders a dress from the warehouse and a coat from a supplier for cash at a pickup point: the split is offered. */
    private void splitOffered() throws Exception {
        // Two products from different sources in one order are what make the split screen appear
        // after placeOrder.
        screen.addToBasket("W1001", "44");
        screen.addToBasket("W1006", "S");
        screen.click(activity.findViewById(R.id.tab_cart));
        screen.settle();
        screen.choosePickPoint();
        screen.placeOrder();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof SplitOrderFragment);
    }

    @Test
    public void splitOrderAcceptedLeavesTwoOrders() throws Exception {
        splitOffered();
        // Split, the two deliveries are 5990₽ and 14990₽. Not split, the single order totals 5990
        // + 14990 = 20980₽.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("Доставка №1 на сумму 5990₽", "Доставка №2 на сумму 14990₽", "Доставка бесплатно")));
        screen.click(screen.findText("Не разделять"));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("Ваш заказ на сумму 20980₽"));
        screen.click(screen.findText("Разделить заказ"));
        screen.settle();
        // The split button confirms whichever choice is selected, here the split after switching
        // back to it.
        screen.click(activity.findViewById(R.id.split));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof ConfirmationFragment);
        long orderId = Store.INSTANCE.getState().getPostOrderResponse().getOrderId();
        // After a split the order details lead to the orders list: the supplier's goods are an order of their own.
        screen.click(screen.findText("Детали заказа"));
        screen.settle();
        // The two orders from the split are expected to carry consecutive ids: the confirmed one
        // and the next.
        assertTrue(screen.texts().toString(), screen.texts().containsAll(Arrays.asList("№" + orderId, "№" + (orderId + 1))));
    }

    @Test
    public void splitOrderRejectedKeepsOneOrder() throws Exception {
        splitOffered();
        screen.click(screen.findText("Не разделять"));
        screen.settle();
        screen.click(activity.findViewById(R.id.split));
        screen.settle();
        assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof ConfirmationFragment);
        long orderId = Store.INSTANCE.getState().getPostOrderResponse().getOrderId();
        // Without the split the orders list holds the one order with both suppliers' goods.
        screen.click(screen.findText("Детали заказа"));
        screen.settle();
        assertTrue(screen.texts().toString(), screen.texts().contains("№" + orderId));
        // Exactly one text starting with "№" means the orders list holds a single order.
        assertEquals(screen.texts().toString(), 1, screen.texts().stream().filter(t -> t.startsWith("№")).count());
    }

    /**
     * Plays the map's host: under Robolectric Play services can't create the map, so onMapReady() never comes.
     * The fragment gets a GoogleMap over a stand-in delegate that keeps the camera, projects linearly and
     * remembers the markers' positions; the camera and icon factories get stand-in delegates too.
     */
    static final class MapHost implements InvocationHandler {
        /**
         * Pixels per degree of the linear projection. For example, LatLng(55.75, 37.62) maps to
         * Point(376200, -557500), and fromScreenLocation divides back. Latitude is negated so that
         * north has a smaller y.
         */
        private static final double SCALE = 10000;
        /**
         * Starts at 55.75, 37.62, zoom 10; only move() replaces it, always with tilt and bearing
         * 0.
         */
        private CameraPosition camera = new CameraPosition(new LatLng(55.75, 37.62), 10, 0, 0);
        /**
         * Keyed by marker proxy. Filled by addMarker, updated by marker calls that take a LatLng,
         * and emptied by clear.
         */
        private final Map<Object, LatLng> markers = new HashMap<>();

        /**
         * Only static IInterface fields of the two factories that are still null are filled, so a
         * delegate already set is kept. The fragment then receives onMapReady directly, with a
         * GoogleMap over a proxied IGoogleMapDelegate.
         */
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

        /**
         * Every proxy shares this handler, so one invoke serves all the interfaces. It tells them
         * apart by the method's declaring class.
         */
        private Object proxy(Class<?> type) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            Class<?> type = method.getDeclaringClass();
            Class<?> returns = method.getReturnType();
            // Only the first argument is ever examined.
            Object arg = args == null ? null : args[0];
            // equals, and any boolean method whose argument has the proxy's own interface type,
            // compare by identity.
            if (method.getName().equals("equals") || returns == boolean.class && arg != null && type.isInstance(arg)) return proxy == arg;
            // hashCode, and int methods on a known marker, answer the identity hash, which stays
            // consistent with the identity equality above.
            if (method.getName().equals("hashCode") || markers.containsKey(proxy) && returns == int.class) return System.identityHashCode(proxy);
            if (method.getName().equals("toString")) return type.getSimpleName() + " stand-in";
            // Factory calls return a wrapper of the method name and its arguments. For example,
            // newLatLngZoom(latLng, 12f) wraps {"newLatLngZoom", [latLng, 12f]}, which move()
            // later reads. The projection and map delegates are excluded because their
            // wrapper-returning calls are answered in the switch.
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
                    // The region spans latitudes ±85 and almost all longitudes, so nearly every
                    // point counts as visible.
                    LatLngBounds world = new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 179.9));
                    return new VisibleRegion(world.southwest, new LatLng(-85, 179.9), new LatLng(85, -180), world.northeast, world);
                case "addMarker":
                    // The marker is a fresh proxy of addMarker's return type, remembered with the
                    // position from its MarkerOptions.
                    Object marker = proxy(returns);
                    markers.put(marker, ((MarkerOptions) arg).getPosition());
                    return marker;
                case "clear":
                    markers.clear();
                    return null;
            }
            // On a marker, any getter returning a LatLng gives the stored position, and any call
            // taking a LatLng replaces it.
            if (markers.containsKey(proxy) && returns == LatLng.class) return markers.get(proxy);
            if (markers.containsKey(proxy) && arg instanceof LatLng) markers.put(proxy, (LatLng) arg);
            // Other interface results are new proxies. Primitive results are false or zero, and
            // everything else is null.
            if (IInterface.class.isAssignableFrom(returns)) return proxy(returns);
            if (returns == boolean.class) return false;
            if (returns == int.class) return 0;
            if (returns == float.class) return 0f;
            return null;
        }

        /**
         * A LatLng first argument sets the target, and a LatLngBounds sets it to the bounds'
         * centre. zoomTo takes the zoom from its first argument and newLatLngZoom from its second;
         * other updates keep the zoom. So newLatLngBounds(bounds, padding) recentres the camera
         * without zooming.
         */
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
