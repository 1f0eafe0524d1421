package ru.ixravel.android;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.screens.products.ProductsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C (adult check, filters, swipe mode, brand page), driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class ListingJobsTest {

    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = (FragmentActivity) AppLauncher.launch().get();
        settle();
        click(byText("Женщинам"));
    }

    /** The window roots, the top-most (dialogs, popups) first. */
    @SuppressWarnings("unchecked")
    List<View> roots() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> out = new ArrayList<>((List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        java.util.Collections.reverse(out);
        return out;
    }

    static View find(View root, java.util.function.Predicate<View> test) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    View byText(String text) throws Exception {
        for (View root : roots()) {
            View v = find(root, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
            if (v != null) return v;
        }
        throw new AssertionError("no '" + text + "' in " + texts());
    }

    View byId(int id) throws Exception {
        for (View root : roots()) {
            View v = find(root, x -> x.getId() == id);
            if (v != null) return v;
        }
        throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " in " + texts());
    }

    /** Taps the text's item: its first clickable ancestor, or a clickable overlay beside it. */
    void click(View v) throws Exception {
        View c = v;
        while (!c.isClickable() && c.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) c.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                if (sibling != c && sibling.isClickable() && !(sibling instanceof ViewGroup) && !(sibling instanceof TextView)
                        && sibling.getVisibility() == View.VISIBLE && sibling.getClass() == View.class) {
                    c = sibling;
                    break;
                }
            }
            if (!c.isClickable()) c = parent;
        }
        c.performClick();
        settle();
    }

    void settle() throws Exception {
        AppLauncher.settle(activity, 8000);
    }

    List<String> texts() throws Exception {
        List<String> out = new ArrayList<>();
        for (View root : roots()) out.addAll(AppLauncher.texts(root));
        return out;
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Settles until the text shows (the backend answers on other threads). */
    View waitFor(String text) throws Exception {
        for (int i = 0; i < 5; i++) {
            try {
                return byText(text);
            } catch (AssertionError notYet) {
                settle();
            }
        }
        return byText(text);
    }

    void openDresses() throws Exception {
        click(activity.findViewById(R.id.tab_catalog));
        click(byText("Одежда"));
        click(byText("Платья"));
        waitFor("Платье-рубашка");
    }

    View byPrefix(String prefix) throws Exception {
        for (View root : roots()) {
            View v = find(root, x -> x instanceof TextView && ((TextView) x).getText().toString().startsWith(prefix));
            if (v != null) return v;
        }
        throw new AssertionError("no '" + prefix + "…' in " + texts());
    }

    /** The listing's own items: the texts before the recommendations block. */
    List<String> listed() throws Exception {
        List<String> texts = texts();
        return texts.contains("Рекомендуем") ? texts.subList(0, texts.indexOf("Рекомендуем")) : texts;
    }

    void clearAllFilters() throws Exception {
        shown().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.clear_all));
        settle();
    }

    void chooseInFilter(String facet, String value) throws Exception {
        click(byText(facet));
        click(waitFor(value));
        click(byId(R.id.apply_filter_button));
    }

    /** C2: an 18+ category asks the age; "Нет" shows the 18+ notice, "Да" opens the category. */
    @Test
    public void adultCategoryAsksAge() throws Exception {
        click(activity.findViewById(R.id.tab_catalog));
        click(byText("Для дома"));
        click(waitFor("Алкоголь"));
        assertTrue(texts().contains("Вам исполнилось 18 лет?"));
        click(byText("Нет"));
        assertTrue(texts().contains("Этот раздел содержит товары, предназначенные только для лиц старше 18 лет."));
        click(byText("Понятно"));
        assertTrue(shown() instanceof ru.ixravel.android.screens.catalog.CatalogFragment);
        click(byText("Алкоголь"));
        click(byText("Да"));
        assertTrue(shown() instanceof ru.ixravel.android.screens.catalog.CatalogSubcategoryFragment);
        assertTrue(texts().containsAll(java.util.Arrays.asList("Вино", "Шампанское")));
        // The sub-level's nodes came with the tree fetched before the answer, so a leaf asks once more.
        click(byText("Вино"));
        click(byText("Да"));
        assertTrue(shown() instanceof ProductsFragment);
        waitFor("Вино красное сухое, 0,75 л");
    }

    /** C5: a simple list (colour) narrows the listing; opened afresh, the filters screen offers it as the saved filter. */
    @Test
    public void colourFilterAndSavedFilter() throws Exception {
        openDresses();
        click(byId(R.id.filters_floating_action_button));
        assertTrue(shown() instanceof ru.ixravel.android.screens.filter.FiltersFragment);
        assertTrue(texts().containsAll(java.util.Arrays.asList("Цена", "Категория", "Цвет", "Бренд", "Доставка завтра", "Показать 3 товара")));
        chooseInFilter("Цвет", "Красный");
        waitFor("Показать 1 товар");
        click(byText("Показать 1 товар"));
        assertTrue(shown() instanceof ProductsFragment);
        assertTrue(listed().contains("Платье миди") && !listed().contains("Платье-рубашка"));
        // The same category opened afresh: its filters screen offers the colour as the saved filter.
        openDresses();
        click(byId(R.id.filters_floating_action_button));
        waitFor("Показать 3 товара");
        assertTrue(texts().containsAll(java.util.Arrays.asList("Ранее использованные фильтры", "Красный")));
        click(byText("Применить"));
        waitFor("Показать 1 товар");
    }

    /** C5: price group, category tree and "delivery tomorrow", each recounting the listing. */
    @Test
    public void priceCategoryAndDeliveryTomorrowFilters() throws Exception {
        openDresses();
        click(byId(R.id.filters_floating_action_button));
        click(byPrefix("до "));
        waitFor("Показать 1 товар");
        click(byText("Показать 1 товар"));
        assertTrue(listed().contains("Платье-рубашка") && !listed().contains("Платье миди"));
        click(byId(R.id.filters_floating_action_button));
        clearAllFilters();
        click(byText("Категория"));
        click(byText("Женщинам"));
        click(byText("Аксессуары"));
        click(byText("Сумки"));
        click(byId(R.id.apply_filter_button));
        waitFor("Показать 2 товара");
        click(byId(R.id.delivery_tomorrow_app_compat_check_box));
        click(byText("ПОНЯТНО"));
        waitFor("Показать 1 товар");
        click(byText("Показать 1 товар"));
        assertTrue(listed().contains("Сумка кросс-боди") && !listed().contains("Сумка тоут"));
    }

    /** C6: swipe mode: right (like) favourites, left skips, back undoes. */
    @Test
    public void swipeModeFavouritesAndSkips() throws Exception {
        // Stands for the remote config answer that turns the mode on (Firebase Remote Config is not reachable here).
        ru.ixravel.android.redux.Store.INSTANCE.dispatch(new ru.ixravel.android.redux.action.SetSwipeProductsDisplayModeAvailable(true));
        openDresses();
        try {
            click(byId(R.id.switch_mode_constraint_layout));
            View deck = activity.findViewById(R.id.products_swipe_view);
            assertEquals(View.VISIBLE, deck.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.products_recycler_view).getVisibility());
            List<String> cards = AppLauncher.texts(deck);
            assertEquals(2, java.util.Collections.frequency(cards, "Платье миди"));
            click(byId(R.id.add_to_favorites_floating_action_button));
            assertEquals(1, java.util.Collections.frequency(AppLauncher.texts(deck), "Платье миди"));
            click(byId(R.id.forward_floating_action_button));
            assertTrue(!AppLauncher.texts(deck).contains("Платье миди") && AppLauncher.texts(deck).contains("Платье-рубашка"));
            click(byId(R.id.backward_floating_action_button));
            assertEquals(1, java.util.Collections.frequency(AppLauncher.texts(deck), "Платье миди"));
            // The liked card is in the favourites; removing it there leaves them as they were.
            click(activity.findViewById(R.id.tab_favorites));
            waitFor("Мне нравится (1)");
            View item = waitFor("Платье миди");
            while (find(item, x -> x.getId() == R.id.remove_product_button) == null) item = (View) item.getParent();
            click(find(item, x -> x.getId() == R.id.remove_product_button));
            waitFor("Мне нравится (0)");
        } finally {
            if (ru.ixravel.android.redux.Store.INSTANCE.getState().getProductsScreen().getDisplayMode()
                    == ru.ixravel.android.screens.products.model.ProductsScreen.DisplayMode.SWIPE) {
                ru.ixravel.android.redux.Store.INSTANCE.dispatch(new ru.ixravel.android.redux.action.SwitchProductsDisplayMode());
            }
        }
    }

    /** C7: card brand → brand listing header → the brand page (description, banners, categories, collection, links); subscribe there. */
    @Test
    public void brandPageShowsDescriptionAndSubscribes() throws Exception {
        openDresses();
        click(byText("Платье миди"));
        waitFor("Aurora");
        click(byId(R.id.brand_name_image_view));
        click(byId(R.id.about_brand_frame_layout));
        assertTrue(shown() instanceof ru.ixravel.android.screens.brand.BrandFragment);
        assertTrue(texts().containsAll(java.util.Arrays.asList("Итальянская женская одежда", "Скидки Aurora", "Платья", "Новинки Aurora", "Все товары Aurora")));
        click(byText("Подписаться"));
        waitFor("Подписаны");
        click(byText("Подписаны"));
        waitFor("Подписаться");
        click(byText("Платья"));
        assertTrue(shown() instanceof ProductsFragment);
    }
}
