package ru.ixravel.android;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ru.ixravel.android.screens.product.view.FullscreenProductImagesFragment;
import ru.ixravel.android.screens.product.view.FullscreenProductVideoFragment;
import ru.ixravel.android.screens.product.view.ProductCardFragment;
import ru.ixravel.android.screens.product.view.differentcolors.DifferentColorsForProductFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product card and the cross-screen favourite and brand subscription, driven from the launcher. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class ProductJobsTest {

    private FragmentActivity activity;
    private Screen screen;

    @Before
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen = new Screen(AppLauncher.launch());
        activity = screen.activity;
        screen.settle();
        screen.tap(screen.byText("Женщинам"));
    }

    /** A card photo opens the fullscreen gallery of the photos and the video, the 360° button the panorama; other colours → the other colour's card. */
    @Test
    public void cardPhotosGoFullscreenAndOtherColourOpensItsCard() throws Exception {
        screen.openDressCard();
        screen.tap(screen.shownById(R.id.product_image_view));
        assertTrue(screen.shown() instanceof FullscreenProductImagesFragment);
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.product_images_view_pager);
        // Three photos and the video, wrapped by a copy at each end for endless swiping; the tapped photo is shown.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(4);
        screen.settle();
        assertTrue(screen.shown().getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FullscreenProductVideoFragment && f.isResumed()));
        activity.onBackPressed();
        screen.settle();
        assertTrue(screen.shown() instanceof ProductCardFragment);
        screen.tap(screen.shownById(R.id.panorama_fab));
        assertTrue(screen.shown() instanceof ru.ixravel.android.screens.product.view.panorama.ProductPanoramaFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgressBar).getVisibility());
        screen.tap(screen.shownById(R.id.close_image_button));
        assertTrue(screen.shown() instanceof ProductCardFragment);
        screen.tap(screen.shownById(R.id.different_colors_fab));
        assertTrue(screen.shown() instanceof DifferentColorsForProductFragment);
        assertTrue(screen.rootTexts().contains("Размеры: 42 44 46"));
        screen.tap(screen.byText("Размеры: 42 44 46"));
        screen.waitFor("Aurora");
        assertTrue(screen.shown() instanceof ProductCardFragment);
        String all = String.join("|", screen.rootTexts());
        assertTrue(all, all.contains("Красный") && all.contains("46RU (46)"));
    }

    /** The card's delivery block → pick another city → the card shows the delivery there, later than in Moscow. */
    @Test
    public void changeDeliveryCityFromCard() throws Exception {
        screen.openDressCard();
        String moscow = screen.rootTexts().get(screen.rootTexts().indexOf("Доставка в г Москва") + 1);
        chooseCity("Каз", "г Казань");
        screen.waitFor("Доставка в г Казань");
        assertTrue(screen.shown() instanceof ProductCardFragment);
        String kazan = screen.rootTexts().get(screen.rootTexts().indexOf("Доставка в г Казань") + 1);
        assertTrue(moscow + " / " + kazan, !kazan.equals(moscow));
        // Back to Moscow, as the other tests expect.
        chooseCity("Мос", "г Москва");
        screen.waitFor("Доставка в г Москва");
    }

    void chooseCity(String typed, String city) throws Exception {
        screen.tap(screen.byText("Изменить"));
        screen.tap(screen.shownById(R.id.search));
        ((androidx.appcompat.widget.SearchView) Screen.find(activity.getWindow().getDecorView(),
                v -> v instanceof androidx.appcompat.widget.SearchView)).setQuery(typed, false);
        screen.settle();
        screen.tap(screen.waitFor(city));
    }

    /** Subscribe on the card → "Мои бренды" lists the brand; unsubscribe → it is gone again. */
    @Test
    public void brandSubscriptionFromCardShowsInMyBrands() throws Exception {
        screen.openDressCard();
        screen.tap(screen.byText("Подписаться"));
        screen.waitFor("Подписаны");
        screen.tap(activity.findViewById(R.id.tab_favorites));
        screen.tap(screen.byText("Мои бренды (1)"));
        List<String> texts = screen.rootTexts();
        assertTrue(texts.toString(), texts.indexOf("Aurora") >= 0 && texts.get(texts.indexOf("Aurora") + 1).equals("Подписаны"));
        activity.onBackPressed();
        screen.settle();
        screen.tap(screen.byText("Подписаны"));
        screen.waitFor("Подписаться");
        screen.tap(activity.findViewById(R.id.tab_favorites));
        screen.waitFor("Мои бренды (0)");
    }

    /** The heart on a listing item → the favourites tab lists the product; the heart again → it is gone. */
    @Test
    public void favouriteFromListingShowsOnFavouritesTab() throws Exception {
        screen.tap(activity.findViewById(R.id.tab_catalog));
        screen.tap(screen.byText("Одежда"));
        screen.tap(screen.byText("Платья"));
        heartOf(screen.waitFor("Платье-рубашка"));
        screen.tap(activity.findViewById(R.id.tab_favorites));
        screen.waitFor("Мне нравится (1)");
        assertTrue(screen.rootTexts().contains("Платье-рубашка"));
        activity.onBackPressed();
        screen.settle();
        heartOf(screen.waitFor("Платье-рубашка"));
        screen.tap(activity.findViewById(R.id.tab_favorites));
        screen.waitFor("Мне нравится (0)");
        assertTrue(!screen.rootTexts().contains("Платье-рубашка"));
    }

    /** Taps the heart of the listing item that shows the view. */
    void heartOf(View item) throws Exception {
        View v = item;
        while (v.getParent() instanceof View && Screen.find(v, x -> x.getId() == R.id.fav_icon) == null) v = (View) v.getParent();
        screen.tap(Screen.find(v, x -> x.getId() == R.id.fav_icon));
    }
}
