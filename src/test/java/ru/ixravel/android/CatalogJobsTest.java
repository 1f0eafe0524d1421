/*
 * Robolectric tests of the catalogue tree, search, the listing, its sort and the product card,
 * each starting from a freshly launched activity with fine location granted and the "Женщинам"
 * section already tapped. Small helpers find views by their exact text in the decor view, settle
 * repeatedly until text loaded on other threads appears, and drive the search field or the dress
 * listing so that a test starts from a known screen. Tests check the fragment shown after each tap
 * and the texts on screen. Some also check EventBus events, the Redux store's recommendation
 * provider and, through reflection, private fields of an adapter and of BaseActivity.
 */
package ru.ixravel.android;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetProductCardRecommendationProvider;
import ru.ixravel.android.redux.temp.ProductCardRecommendationProvider;
import ru.ixravel.android.service.DYProduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue, search and listings, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class CatalogJobsTest {

    /**
     * Kept as a field, not only passed to Screen, so a test can drive the activity through pause,
     * stop, start and resume itself.
     */
    private org.robolectric.android.controller.ActivityController<?> controller;
    private FragmentActivity activity;
    private Screen screen;

    @Before
    public void start() throws Exception {
        // Granted before launch, so the activity already has location permission when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = AppLauncher.launch();
        screen = new Screen(controller);
        activity = screen.activity;
        // Settling before the tap lets the first screen render; the tap puts every test in the
        // "Женщинам" section, which the catalogue, listing and search texts below depend on.
        screen.settle();
        screen.tap(byText("Женщинам"));
    }

    /**
     * Matches only whole, exact text, so "Платье" would not find "Платье миди". Returns null when
     * nothing matches, which lets waitFor poll without failing.
     */
    static View byText(View root, String text) {
        return Screen.find(root, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    View byText(String text) {
        View v = byText(activity.getWindow().getDecorView(), text);
        // Failing here with every visible text makes a broken test show what was on screen,
        // instead of a NullPointerException further on.
        if (v == null) throw new AssertionError("no '" + text + "' in " + texts());
        return v;
    }

    List<String> texts() {
        return AppLauncher.texts(activity.getWindow().getDecorView());
    }

    /** Settles until the text shows (the backend answers on other threads). */
    View waitFor(String text) throws Exception {
        // Polls at most five settle rounds; if the text never appears, byText(text) below fails
        // with the screen's texts.
        for (int i = 0; i < 5 && byText(activity.getWindow().getDecorView(), text) == null; i++) {
            screen.settle();
        }
        return byText(text);
    }

    /**
     * Submits the query the way the keyboard's search key does. Settling between typing and
     * submitting lets the typed text be handled before the search runs.
     */
    void search(String query) throws Exception {
        screen.tap(activity.findViewById(R.id.tab_catalog));
        screen.tap(activity.findViewById(R.id.search_fab));
        android.widget.AutoCompleteTextView field = activity.findViewById(R.id.search_auto_complete_text_view);
        field.setText(query);
        screen.settle();
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        screen.settle();
    }

    void openDresses() throws Exception {
        screen.tap(activity.findViewById(R.id.tab_catalog));
        screen.tap(byText("Одежда"));
        screen.tap(byText("Платья"));
        // The listing loads asynchronously, so the helper returns only once its first dress is
        // shown.
        waitFor("Платье миди");
    }

    /** The catalogue tab → a node opens its sub-level → a leaf opens its listing. */
    @Test
    public void catalogTreeNodeOpensSubLevelAndLeafOpensListing() throws Exception {
        screen.tap(activity.findViewById(R.id.tab_catalog));
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.catalog.CatalogFragment);
        assertTrue(texts().containsAll(java.util.Arrays.asList("Женщинам", "Мужчинам", "Детям", "Для дома")));
        // Rendered again after a stop and a start, the list still reports each scroll once.
        controller.pause().stop().start().resume();
        screen.settle();
        // The subscriber is registered only around the single scrollBy, so only events from that
        // scroll are counted. Unregistering in finally keeps it off the default bus, which other
        // tests share, even if scrolling throws.
        ScrollEvents scrolls = new ScrollEvents();
        org.greenrobot.eventbus.EventBus.getDefault().register(scrolls);
        try {
            ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.categories_recycler_view)).scrollBy(0, 10);
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(scrolls);
        }
        // A count of two would mean the scroll was reported twice after the restart.
        assertEquals(1, scrolls.count);
        screen.tap(byText("Одежда"));
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.catalog.CatalogSubcategoryFragment);
        assertTrue(texts().containsAll(java.util.Arrays.asList("Платья", "Джинсы", "Куртки")));
        screen.tap(byText("Платья"));
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.products.ProductsFragment);
        assertTrue(texts().contains("Платье миди"));
        // The listing holds the "Платья" leaf only, so jeans from the neighbouring leaf must not
        // appear.
        assertTrue(!texts().contains("Джинсы скинни"));
    }

    /** Counts the catalogue list's scroll events, whose type the catalogue keeps to itself. */
    public static final class ScrollEvents {
        /**
         * Incremented once for each matching event; the test reads it after unregistering.
         */
        int count;

        /**
         * Subscribing to Object delivers every event posted on the bus. The class is matched by
         * its simple name because the test cannot refer to its type.
         */
        @org.greenrobot.eventbus.Subscribe
        public void onEvent(Object event) {
            if (event.getClass().getSimpleName().equals("CatalogCategoryScrolled")) count++;
        }
    }

    /** Typed text shows suggestions; submitting runs the search. */
    @Test
    public void searchSuggestsAndRuns() throws Exception {
        screen.tap(activity.findViewById(R.id.tab_catalog));
        screen.tap(activity.findViewById(R.id.search_fab));
        android.widget.AutoCompleteTextView field = activity.findViewById(R.id.search_auto_complete_text_view);
        field.setText("плат");
        screen.settle();
        // Typing "плат" and settling is enough to open the suggestion popup without submitting.
        assertTrue(field.isPopupShowing());
        List<Object> suggestions = new java.util.ArrayList<>();
        // Suggestions are read through the adapter. They mix lowercase product names with a
        // category path, and both kinds are expected.
        for (int i = 0; i < field.getAdapter().getCount(); i++) suggestions.add(field.getAdapter().getItem(i));
        assertTrue(suggestions.toString(), suggestions.contains("платье миди") && suggestions.contains("Женщинам / Одежда / Платья"));
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        screen.settle();
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.products.ProductsFragment);
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.contains("Платье миди") && texts.contains("Платье с рюшами"));
        assertTrue(!texts.contains("Джинсы скинни"));
    }

    /**
     * A query that matches nothing shows the empty-state text and no products.
     */
    @Test
    public void searchWithoutMatchesListsNothing() throws Exception {
        search("zzqqxx");
        assertTrue(texts().contains("Ничего не найдено"));
        assertTrue(!texts().contains("Платье миди"));
    }

    /** A listing item opens its card, which offers the sizes in stock only; the heart on the card toggles both ways. */
    @Test
    public void listingItemOpensProductCardAndFavouriteToggles() throws Exception {
        openDresses();
        // The card's similar products come from the recommendation service here.
        ProductCardRecommendationProvider provider = Store.INSTANCE.getState().getRemoteParameters().getProductCardRecommendationProvider();
        Store.INSTANCE.dispatch(new SetProductCardRecommendationProvider(ProductCardRecommendationProvider.DY));
        screen.tap(byText("Платье миди"));
        // The brand text "Aurora" is the sign that the card has loaded.
        waitFor("Aurora");
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.product.view.ProductCardFragment);
        // The texts are joined with "|" so each expected value is found as a substring, even
        // inside a longer label.
        String all = String.join("|", texts());
        for (String expected : new String[]{"Платье миди", "5 990 ₽", "8 990 ₽", "42RU (42)", "44RU (44)", "48RU (48)",
                "Вискоза", "Доставка в г Москва", "Есть в других цветах", "Похожие товары"}) {
            assertTrue(expected + " in " + all, all.contains(expected));
        }
        // The card lists only sizes in stock: 42, 44 and 48 are shown and 46 must be absent.
        assertTrue("size 46 is sold out: " + all, !all.contains("46RU"));
        screen.tap(byText("Добавить в избранное"));
        waitFor("Убрать из избранного");
        screen.tap(byText("Убрать из избранного"));
        waitFor("Добавить в избранное");
        // A recommendation whose discounted price has kopecks binds as well.
        androidx.recyclerview.widget.RecyclerView upsell = activity.findViewById(R.id.content_upsell_block_layout).findViewById(R.id.upsell_products_recycler_view);
        // The adapter's private "products" list is read by reflection. Its first item is replaced
        // with a discounted price of "5990.50", and position 0 is bound again by hand. The test
        // only needs that binding to finish without throwing.
        java.lang.reflect.Field products = upsell.getAdapter().getClass().getDeclaredField("products");
        products.setAccessible(true);
        @SuppressWarnings("unchecked") List<DYProduct> recommended = (List<DYProduct>) products.get(upsell.getAdapter());
        DYProduct first = recommended.get(0);
        recommended.set(0, new DYProduct(first.getSku(), null, first.getName(), first.getBrand(), "5990.50", "8990"));
        ((androidx.recyclerview.widget.RecyclerView.Adapter) upsell.getAdapter()).onBindViewHolder(upsell.findViewHolderForAdapterPosition(0), 0);
        Store.INSTANCE.dispatch(new SetProductCardRecommendationProvider(provider));
        // Shared, then left before the image arrives: the late image is dropped. Once left, the card
        // is asked about no more back presses.
        ((androidx.appcompat.widget.Toolbar) screen.shown().getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.share, 0);
        activity.onBackPressed();
        screen.settle();
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.products.ProductsFragment);
        // Reads BaseActivity's private back-press listener list; after leaving, no card fragment
        // may remain in it.
        java.lang.reflect.Field listeners = ru.ixravel.android.controllers.BaseActivity.class.getDeclaredField("onBackPressedListeners");
        listeners.setAccessible(true);
        for (Object listener : (List<?>) listeners.get(activity)) {
            assertTrue(!(listener instanceof ru.ixravel.android.screens.product.view.ProductCardFragment));
        }
    }

    /** The card's type block and share: a treasure product opens the diamond dialog; a boutique's help opens its explanation. */
    @Test
    public void productCardDialogsAndShareSheet() throws Exception {
        search("челси");
        // The listing loads asynchronously, so the product is tapped only once waitFor finds it;
        // "Fjord" then shows that the card is ready.
        screen.tap(waitFor("Ботинки челси"));
        waitFor("Fjord");
        // The dialogs are looked up in the shown fragment's parent manager, by the tags they are
        // added under.
        androidx.fragment.app.FragmentManager fm = screen.shown().getParentFragmentManager();
        androidx.fragment.app.DialogFragment diamond = (androidx.fragment.app.DialogFragment) fm.findFragmentByTag("DiamondDialog");
        // For this product the diamond dialog opens on its own when the card loads. The manager's
        // fragments are printed if it does not.
        assertTrue(String.valueOf(fm.getFragments()), diamond != null && diamond.getDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) diamond.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        screen.settle();
        assertTrue(fm.findFragmentByTag("DiamondDialog") == null);
        activity.findViewById(R.id.boutique_help_image_button).performClick();
        screen.settle();
        assertTrue(fm.findFragmentByTag("boutique_information-dialog") instanceof ru.ixravel.android.screens.product.view.type.BoutiqueHelpDialogFragment);
        ((androidx.fragment.app.DialogFragment) fm.findFragmentByTag("boutique_information-dialog")).dismiss();

        // Share: the sheet lists the apps that take the shared image; the picked one gets the product's link.
        android.content.pm.ActivityInfo messenger = new android.content.pm.ActivityInfo();
        messenger.packageName = "org.example.messenger";
        messenger.name = "org.example.messenger.Share";
        messenger.nonLocalizedLabel = "Мессенджер";
        messenger.applicationInfo = new android.content.pm.ApplicationInfo();
        messenger.applicationInfo.packageName = messenger.packageName;
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addOrUpdateActivity(messenger);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_SEND);
        filter.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        pm.addIntentFilterForActivity(new android.content.ComponentName(messenger.packageName, messenger.name), filter);
        ((androidx.appcompat.widget.Toolbar) screen.shown().getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.share, 0);
        screen.settle();
        screen.tap(waitFor("Мессенджер"));
        // The activity started after picking is the registered one, and its EXTRA_TEXT must end
        // with the product's link for W1008.
        android.content.Intent sent = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(sent), messenger.name.equals(sent.getComponent().getClassName())
                && sent.getStringExtra(android.content.Intent.EXTRA_TEXT).endsWith("https://www.shop.example/spl/W1008"));
    }

    /** Sort: choosing "Сначала дешёвые" refetches the listing cheapest first. */
    @Test
    public void sortByPriceReordersListing() throws Exception {
        search("плат");
        List<String> before = texts();
        // With the default sort, "Платье миди" comes before "Платье с рюшами".
        assertTrue(before.toString(), before.indexOf("Платье миди") < before.indexOf("Платье с рюшами"));
        android.widget.Spinner sort = activity.findViewById(R.id.sort_spinner);
        // Position 2 is checked to be "Сначала дешёвые" before it is selected, so a reordered
        // option list fails here instead of silently applying another sort.
        assertTrue("Сначала дешёвые".equals(sort.getAdapter().getItem(2).toString()));
        sort.setSelection(2);
        screen.settle();
        waitFor("Платье с рюшами");
        List<String> after = texts();
        int cheap = after.indexOf("Платье с рюшами");
        int dear = after.indexOf("Платье миди");
        // After the refetch "Платье с рюшами" must be present. "Платье миди" may be absent, and if
        // it is shown it must come later.
        assertTrue(after.toString(), cheap >= 0 && (dear < 0 || cheap < dear));
    }
}
