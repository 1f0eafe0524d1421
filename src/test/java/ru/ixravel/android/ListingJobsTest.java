/*
 * Robolectric tests of the listing features, each starting from the launcher and the "Женщинам"
 * onboarding choice. They cover price-view rebinding, the 18+ age check, colour, price, category
 * and delivery filters, the saved filter, swipe mode with favourites, and the brand page. Screen
 * handles finding, tapping and waiting. The helpers here add paths and lookups: openDresses,
 * byPrefix, listed, clearAllFilters and chooseInFilter. Tests that change the shared Store restore
 * it in finally, because the Store outlives each test.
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

import com.google.gson.Gson;

import java.util.List;

import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.responses.ProductResponse;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.redux.action.SetHasThirdPrice;
import ru.ixravel.android.screens.PriceView;
import ru.ixravel.android.screens.products.ProductsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adult check, filters, swipe mode and brand page, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class ListingJobsTest {

    private FragmentActivity activity;
    private Screen screen;

    @Before
    public void start() throws Exception {
        // Granting location up front keeps the permission flow out of the launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen = new Screen(AppLauncher.launch());
        activity = screen.activity;
        screen.settle();
        screen.tap(screen.byText("Женщинам"));
    }

    /**
     * Catalog tab, then "Одежда", then "Платья". Waiting for "Платье-рубашка" makes sure the
     * listing has loaded before the caller acts on it.
     */
    void openDresses() throws Exception {
        screen.tap(activity.findViewById(R.id.tab_catalog));
        screen.tap(screen.byText("Одежда"));
        screen.tap(screen.byText("Платья"));
        screen.waitFor("Платье-рубашка");
    }

    /**
     * Searches each root in the order screen.roots() gives, dialogs included, and returns the
     * first TextView whose text starts with the prefix. If there is none, it fails with all the
     * roots' texts in the message.
     */
    View byPrefix(String prefix) throws Exception {
        for (View root : screen.roots()) {
            View v = Screen.find(root, x -> x instanceof TextView && ((TextView) x).getText().toString().startsWith(prefix));
            if (v != null) return v;
        }
        throw new AssertionError("no '" + prefix + "…' in " + screen.rootTexts());
    }

    /** The listing's own items: the texts before the recommendations block. */
    List<String> listed() throws Exception {
        // Cuts the texts at the first "Рекомендуем". For example, [A, B, Рекомендуем, C] gives [A,
        // B]. Without that heading, every text counts as listed.
        List<String> texts = screen.rootTexts();
        return texts.contains("Рекомендуем") ? texts.subList(0, texts.indexOf("Рекомендуем")) : texts;
    }

    void clearAllFilters() throws Exception {
        // Sends clear_all straight to the shown fragment's onOptionsItemSelected through a
        // RoboMenuItem, without opening any menu.
        screen.shown().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.clear_all));
        screen.settle();
    }

    /**
     * Opens the facet, waits for the value, taps it, then applies.
     */
    void chooseInFilter(String facet, String value) throws Exception {
        screen.tap(screen.byText(facet));
        screen.tap(screen.waitFor(value));
        screen.tap(screen.shownById(R.id.apply_filter_button));
    }

    /** A row's price view, bound again for an item without discounts, keeps no mark or old price of the last one. */
    @Test
    public void reusedPriceViewDropsTheLastItemsDiscountMarks() {
        // The current third-price flag is saved and then forced on, so the discount mark can show.
        // The finally block puts the saved value back into the shared Store.
        boolean thirdPrice = Store.INSTANCE.getState().getRemoteParameters().getThirdPriceAvailable();
        Store.INSTANCE.dispatch(new SetHasThirdPrice(true));
        try {
            // The first product is discounted: 2000 becomes 1500, with one applied discount. The
            // second is plain: 1000, with no discounts.
            String discounted = "{\"priceRetail\":{\"value\":2000,\"currencyCode\":\"RUB\"},\"price\":{\"value\":2000,\"currencyCode\":\"RUB\"},\"discountedPrice\":{\"value\":1500,\"currencyCode\":\"RUB\"},\"appliedDiscounts\":[{}]}";
            String plain = "{\"priceRetail\":{\"value\":1000,\"currencyCode\":\"RUB\"},\"price\":{\"value\":1000,\"currencyCode\":\"RUB\"},\"appliedDiscounts\":[]}";
            PriceView product = new PriceView(activity);
            product.setProduct(new Gson().fromJson(discounted, Product.class), null);
            // The discounted product must first show the mark; otherwise the check after rebinding
            // would pass without testing anything.
            assertEquals(View.VISIBLE, product.findViewById(R.id.third_price_first_row_image_view).getVisibility());
            product.setProduct(new Gson().fromJson(plain, Product.class), null);
            PriceView similarColor = new PriceView(activity);
            similarColor.setProduct(new Gson().fromJson(discounted, ProductResponse.SimilarColor.class));
            similarColor.setProduct(new Gson().fromJson(plain, ProductResponse.SimilarColor.class));
            // Both setProduct variants, Product with a null second argument and SimilarColor, are
            // checked. After the plain item is bound, each must hide the mark and leave
            // price_text_view empty.
            for (PriceView view : new PriceView[]{product, similarColor}) {
                assertEquals(View.GONE, view.findViewById(R.id.third_price_first_row_image_view).getVisibility());
                assertEquals("", ((TextView) view.findViewById(R.id.price_text_view)).getText().toString());
            }
        } finally {
            Store.INSTANCE.dispatch(new SetHasThirdPrice(thirdPrice));
        }
    }

    /** An 18+ category asks the age; "Нет" shows the 18+ notice, "Да" opens the category. */
    @Test
    public void adultCategoryAsksAge() throws Exception {
        screen.tap(activity.findViewById(R.id.tab_catalog));
        screen.tap(screen.byText("Для дома"));
        screen.tap(screen.waitFor("Алкоголь"));
        // Tapping an 18+ category asks the age before opening it.
        assertTrue(screen.rootTexts().contains("Вам исполнилось 18 лет?"));
        screen.tap(screen.byText("Нет"));
        assertTrue(screen.rootTexts().contains("Этот раздел содержит товары, предназначенные только для лиц старше 18 лет."));
        // The fragment manager can build the notice again, as after a rotation.
        assertTrue(activity.getSupportFragmentManager().getFragmentFactory().instantiate(activity.getClassLoader(),
                ru.ixravel.android.screens.adults.OnlyForAdultsDialog.class.getName()) instanceof androidx.fragment.app.DialogFragment);
        screen.tap(screen.byText("Понятно"));
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.catalog.CatalogFragment);
        screen.tap(screen.byText("Алкоголь"));
        screen.tap(screen.byText("Да"));
        // "Да" opens the sub-level, whose nodes "Вино" and "Шампанское" must be listed.
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.catalog.CatalogSubcategoryFragment);
        assertTrue(screen.rootTexts().containsAll(java.util.Arrays.asList("Вино", "Шампанское")));
        // The sub-level's nodes came with the tree fetched before the answer, so a leaf asks once more.
        screen.tap(screen.byText("Вино"));
        screen.tap(screen.byText("Да"));
        assertTrue(screen.shown() instanceof ProductsFragment);
        screen.waitFor("Вино красное сухое, 0,75 л");
        // "Да" closed the question: back on the sub-level, it is not asked again.
        activity.onBackPressed();
        screen.settle();
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.catalog.CatalogSubcategoryFragment);
        assertFalse(screen.rootTexts().contains("Вам исполнилось 18 лет?"));
    }

    /** A simple list (colour) narrows the listing; opened afresh, the filters screen offers it as the saved filter. */
    @Test
    public void colourFilterAndSavedFilter() throws Exception {
        openDresses();
        screen.tap(screen.shownById(R.id.filters_floating_action_button));
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.filter.FiltersFragment);
        // Before any choice, the filters screen lists every facet and a count of 3 products.
        assertTrue(screen.rootTexts().containsAll(java.util.Arrays.asList("Цена", "Категория", "Цвет", "Бренд", "Доставка завтра", "Показать 3 товара")));
        chooseInFilter("Цвет", "Красный");
        // Choosing "Красный" must recount the button to one product before it is tapped.
        screen.waitFor("Показать 1 товар");
        screen.tap(screen.byText("Показать 1 товар"));
        assertTrue(screen.shown() instanceof ProductsFragment);
        assertTrue(listed().contains("Платье миди") && !listed().contains("Платье-рубашка"));
        // The same category opened afresh: its filters screen offers the colour as the saved filter.
        openDresses();
        screen.tap(screen.shownById(R.id.filters_floating_action_button));
        screen.waitFor("Показать 3 товара");
        // A fresh visit shows the earlier colour under "Ранее использованные фильтры" with the
        // count still at 3. Applying it brings the count back to 1.
        assertTrue(screen.rootTexts().containsAll(java.util.Arrays.asList("Ранее использованные фильтры", "Красный")));
        screen.tap(screen.byText("Применить"));
        screen.waitFor("Показать 1 товар");
    }

    /** Price group, category tree and "delivery tomorrow", each recounting the listing. */
    @Test
    public void priceCategoryAndDeliveryTomorrowFilters() throws Exception {
        openDresses();
        screen.tap(screen.shownById(R.id.filters_floating_action_button));
        // The price group is found by its label's "до " prefix, and it alone must leave one
        // product.
        screen.tap(byPrefix("до "));
        screen.waitFor("Показать 1 товар");
        screen.tap(screen.byText("Показать 1 товар"));
        assertTrue(listed().contains("Платье-рубашка") && !listed().contains("Платье миди"));
        screen.tap(screen.shownById(R.id.filters_floating_action_button));
        // Filters are cleared before the category is picked, so the price choice does not narrow
        // the next count.
        clearAllFilters();
        screen.tap(screen.byText("Категория"));
        screen.tap(screen.byText("Женщинам"));
        screen.tap(screen.byText("Аксессуары"));
        screen.tap(screen.byText("Сумки"));
        screen.tap(screen.shownById(R.id.apply_filter_button));
        screen.waitFor("Показать 2 товара");
        // Ticking delivery tomorrow brings up a notice that "ПОНЯТНО" closes. Only then does the
        // count drop from 2 to 1.
        screen.tap(screen.shownById(R.id.delivery_tomorrow_app_compat_check_box));
        screen.tap(screen.byText("ПОНЯТНО"));
        screen.waitFor("Показать 1 товар");
        screen.tap(screen.byText("Показать 1 товар"));
        assertTrue(listed().contains("Сумка кросс-боди") && !listed().contains("Сумка тоут"));
    }

    /** Swipe mode: right (like) favourites, left skips, back undoes. */
    @Test
    public void swipeModeFavouritesAndSkips() throws Exception {
        // Stands for the remote config answer that turns the mode on (Firebase Remote Config is not reachable here).
        ru.ixravel.android.redux.Store.INSTANCE.dispatch(new ru.ixravel.android.redux.action.SetSwipeProductsDisplayModeAvailable(true));
        openDresses();
        try {
            screen.tap(screen.shownById(R.id.switch_mode_constraint_layout));
            View deck = activity.findViewById(R.id.products_swipe_view);
            assertEquals(View.VISIBLE, deck.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.products_recycler_view).getVisibility());
            List<String> cards = AppLauncher.texts(deck);
            // The deck's texts hold "Платье миди" twice before the like and once after it.
            // Skipping removes it entirely, leaving "Платье-рубашка", and going back restores the
            // single occurrence.
            assertEquals(2, java.util.Collections.frequency(cards, "Платье миди"));
            screen.tap(screen.shownById(R.id.add_to_favorites_floating_action_button));
            assertEquals(1, java.util.Collections.frequency(AppLauncher.texts(deck), "Платье миди"));
            screen.tap(screen.shownById(R.id.forward_floating_action_button));
            assertTrue(!AppLauncher.texts(deck).contains("Платье миди") && AppLauncher.texts(deck).contains("Платье-рубашка"));
            screen.tap(screen.shownById(R.id.backward_floating_action_button));
            assertEquals(1, java.util.Collections.frequency(AppLauncher.texts(deck), "Платье миди"));
            // The liked card is in the favourites; removing it there leaves them as they were.
            screen.tap(activity.findViewById(R.id.tab_favorites));
            screen.waitFor("Мне нравится (1)");
            View item = screen.waitFor("Платье миди");
            while (Screen.find(item, x -> x.getId() == R.id.remove_product_button) == null) item = (View) item.getParent();
            screen.tap(Screen.find(item, x -> x.getId() == R.id.remove_product_button));
            screen.waitFor("Мне нравится (0)");
        } finally {
            // SwitchProductsDisplayMode toggles the mode, so it is dispatched only when the shared
            // Store is still in SWIPE. That returns the listing to its other mode for later tests.
            if (ru.ixravel.android.redux.Store.INSTANCE.getState().getProductsScreen().getDisplayMode()
                    == ru.ixravel.android.screens.products.model.ProductsScreen.DisplayMode.SWIPE) {
                ru.ixravel.android.redux.Store.INSTANCE.dispatch(new ru.ixravel.android.redux.action.SwitchProductsDisplayMode());
            }
        }
    }

    /** Card brand → brand listing header → the brand page (description, banners, categories, collection, links); subscribe there. */
    @Test
    public void brandPageShowsDescriptionAndSubscribes() throws Exception {
        openDresses();
        screen.tap(screen.byText("Платье миди"));
        screen.waitFor("Aurora");
        // The brand logo on the card leads to the brand listing. There, the about-brand header
        // opens BrandFragment.
        screen.tap(screen.shownById(R.id.brand_name_image_view));
        screen.tap(screen.shownById(R.id.about_brand_frame_layout));
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.brand.BrandFragment);
        assertTrue(screen.rootTexts().containsAll(java.util.Arrays.asList("Итальянская женская одежда", "Скидки Aurora", "Платья", "Новинки Aurora", "Все товары Aurora")));
        // Subscribing turns the button into "Подписаны", and tapping that unsubscribes again. Each
        // state is awaited before the next tap.
        screen.tap(screen.byText("Подписаться"));
        screen.waitFor("Подписаны");
        screen.tap(screen.byText("Подписаны"));
        screen.waitFor("Подписаться");
        // A category on the brand page opens its product listing.
        screen.tap(screen.byText("Платья"));
        assertTrue(screen.shown() instanceof ProductsFragment);
    }
}
