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

import ru.ixravel.android.screens.product.view.FullscreenProductImagesFragment;
import ru.ixravel.android.screens.product.view.FullscreenProductVideoFragment;
import ru.ixravel.android.screens.product.view.ProductCardFragment;
import ru.ixravel.android.screens.product.view.differentcolors.DifferentColorsForProductFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs D (product card) and the cross-screen favourite and brand subscription, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class ProductJobsTest {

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

    void openDressCard() throws Exception {
        click(activity.findViewById(R.id.tab_catalog));
        click(byText("Одежда"));
        click(byText("Платья"));
        click(waitFor("Платье миди"));
        waitFor("Aurora");
        assertTrue(shown() instanceof ProductCardFragment);
    }

    /** D2: a card photo opens the fullscreen gallery of the photos and the video, the 360° button the panorama; D5: other colours → the other colour's card. */
    @Test
    public void cardPhotosGoFullscreenAndOtherColourOpensItsCard() throws Exception {
        openDressCard();
        click(byId(R.id.product_image_view));
        assertTrue(shown() instanceof FullscreenProductImagesFragment);
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.product_images_view_pager);
        // Three photos and the video, wrapped by a copy at each end for endless swiping; the tapped photo is shown.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(4);
        settle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FullscreenProductVideoFragment && f.isResumed()));
        activity.onBackPressed();
        settle();
        assertTrue(shown() instanceof ProductCardFragment);
        click(byId(R.id.panorama_fab));
        assertTrue(shown() instanceof ru.ixravel.android.screens.product.view.panorama.ProductPanoramaFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgressBar).getVisibility());
        click(byId(R.id.close_image_button));
        assertTrue(shown() instanceof ProductCardFragment);
        click(byId(R.id.different_colors_fab));
        assertTrue(shown() instanceof DifferentColorsForProductFragment);
        assertTrue(texts().contains("Размеры: 42 44 46"));
        click(byText("Размеры: 42 44 46"));
        waitFor("Aurora");
        assertTrue(shown() instanceof ProductCardFragment);
        String all = String.join("|", texts());
        assertTrue(all, all.contains("Красный") && all.contains("46RU (46)"));
    }

    /** D6: the card's delivery block → pick another city → the card shows the delivery there, later than in Moscow. */
    @Test
    public void changeDeliveryCityFromCard() throws Exception {
        openDressCard();
        String moscow = texts().get(texts().indexOf("Доставка в г Москва") + 1);
        chooseCity("Каз", "г Казань");
        waitFor("Доставка в г Казань");
        assertTrue(shown() instanceof ProductCardFragment);
        String kazan = texts().get(texts().indexOf("Доставка в г Казань") + 1);
        assertTrue(moscow + " / " + kazan, !kazan.equals(moscow));
        // Back to Moscow, as the other tests expect.
        chooseCity("Мос", "г Москва");
        waitFor("Доставка в г Москва");
    }

    void chooseCity(String typed, String city) throws Exception {
        click(byText("Изменить"));
        click(byId(R.id.search));
        ((androidx.appcompat.widget.SearchView) find(activity.getWindow().getDecorView(),
                v -> v instanceof androidx.appcompat.widget.SearchView)).setQuery(typed, false);
        settle();
        click(waitFor(city));
    }

    /** D8: subscribe on the card → "Мои бренды" lists the brand; unsubscribe → it is gone again. */
    @Test
    public void brandSubscriptionFromCardShowsInMyBrands() throws Exception {
        openDressCard();
        click(byText("Подписаться"));
        waitFor("Подписаны");
        click(activity.findViewById(R.id.tab_favorites));
        click(byText("Мои бренды (1)"));
        List<String> texts = texts();
        assertTrue(texts.toString(), texts.indexOf("Aurora") >= 0 && texts.get(texts.indexOf("Aurora") + 1).equals("Подписаны"));
        activity.onBackPressed();
        settle();
        click(byText("Подписаны"));
        waitFor("Подписаться");
        click(activity.findViewById(R.id.tab_favorites));
        waitFor("Мои бренды (0)");
    }

    /** D7: the heart on a listing item → the favourites tab lists the product; the heart again → it is gone. */
    @Test
    public void favouriteFromListingShowsOnFavouritesTab() throws Exception {
        click(activity.findViewById(R.id.tab_catalog));
        click(byText("Одежда"));
        click(byText("Платья"));
        heartOf(waitFor("Платье-рубашка"));
        click(activity.findViewById(R.id.tab_favorites));
        waitFor("Мне нравится (1)");
        assertTrue(texts().contains("Платье-рубашка"));
        activity.onBackPressed();
        settle();
        heartOf(waitFor("Платье-рубашка"));
        click(activity.findViewById(R.id.tab_favorites));
        waitFor("Мне нравится (0)");
        assertTrue(!texts().contains("Платье-рубашка"));
    }

    /** Taps the heart of the listing item that shows the view. */
    void heartOf(View item) throws Exception {
        View v = item;
        while (v.getParent() instanceof View && find(v, x -> x.getId() == R.id.fav_icon) == null) v = (View) v.getParent();
        click(find(v, x -> x.getId() == R.id.fav_icon));
    }
}
