/*
 * Drives the app under Robolectric from launch to the women's main feed, then checks the feed's
 * widgets, the category switch, and the brands, banners, blog and looks screens, along with basket
 * adds and favourites. Each test starts from the same @Before path: location permission granted,
 * the app launched through AppLauncher, and the women button tapped, with AppLauncher.settle after
 * each step. @After tears the activity down. The private helpers share the controller and activity
 * fields: shown() reads the fragment in R.id.fragmentContainer, screen() gathers texts, tap()
 * clicks and settles, and item() reaches into a RecyclerView row. Assertions read the views, the
 * global Store state and, in one test, the backend's access log.
 */
package ru.ixravel.android;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.ixravel.android.models.FavoriteProduct;
import ru.ixravel.android.redux.Store;
import ru.ixravel.android.screens.main.banners.BannersFragment;
import ru.ixravel.android.screens.main.brands.BrandsFragment;
import ru.ixravel.android.screens.main.main.MainFragment;
import ru.ixravel.android.screens.products.ProductsFragment;
import ru.ixravel.android.screens.main.tilda.TildaArticleFragment;
import ru.ixravel.android.screens.main.tilda.TildaBlogFragment;
import ru.ixravel.android.screens.looks.LookFragment;
import ru.ixravel.android.screens.looks.LooksFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFeedJobsTest {

    private ActivityController<?> controller;
    private FragmentActivity activity;

    @Before
    public void toMain() throws Exception {
        // Granted before AppLauncher.launch(), so the permission is already held when the activity
        // is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = AppLauncher.launch();
        // The cast requires a FragmentActivity, because shown() goes through its support fragment
        // manager.
        activity = (FragmentActivity) controller.get();
        AppLauncher.settle(activity, 15000);
        // Every test begins after the women category is chosen, so the feed texts each test
        // expects assume that category unless the test switches it.
        activity.findViewById(R.id.women).performClick();
        AppLauncher.settle(activity, 15000);
    }

    /** Stops the screen so its store subscriptions end with the test (the store outlives it). */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private Fragment shown() {
        // Gives null when the container is empty, so the instanceof assertions fail instead of
        // throwing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private List<String> screen() {
        List<String> texts = AppLauncher.texts(activity.getWindow().getDecorView());
        // Printing the shown fragment with its texts leaves a trace in the test output when a
        // later assertion on them fails.
        System.out.println(shown() + " TEXTS " + texts);
        return texts;
    }

    private void tap(View view) throws InterruptedException {
        view.performClick();
        // Settling after every click lets the screen change or data load finish before the next
        // lookup.
        AppLauncher.settle(activity, 15000);
    }

    private void tap(int id) throws InterruptedException {
        tap(activity.findViewById(id));
    }

    private View item(RecyclerView list, int position, int id) {
        // The row at that position must already be laid out, because findViewByPosition gives null
        // for rows that are not on screen.
        View row = list.getLayoutManager().findViewByPosition(position);
        // An id of 0 selects the row itself; any other id is searched inside the row.
        return id == 0 ? row : row.findViewById(id);
    }

    @Test
    public void mainFeedShowsIndexWidgetsAndSwitchesCategory() throws Exception {
        // The @Before path ends on MainFragment.
        assertTrue(shown() instanceof MainFragment);
        // A guest asked for nothing that needs a login: no error shows.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        List<String> women = screen();
        assertTrue(women.toString(), women.contains("Популярные бренды") && women.contains("Образы"));
        // The app goes to the background and comes back (same views): the screen still follows the Store.
        controller.pause().stop();
        // restart().resume() brings back the same activity instance, so later lookups through the
        // activity field still reach the live views.
        controller.restart().resume();
        AppLauncher.settle(activity, 15000);
        tap(R.id.category_image_view);
        // The category image opens a popup window whose content is outside the activity's view
        // tree, so the male option is reached through Robolectric's latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(popup.findViewById(R.id.male_text_view));
        List<String> men = screen();
        // The men's texts must differ from the women's texts taken before backgrounding, which
        // shows the switch reached the feed after the restart.
        assertTrue(men.toString(), !men.equals(women));
        assertTrue(men.toString(), men.contains("Рубашка оксфорд и кроссовки беговые") && !men.contains("Платье миди и кроссовки кожаные"));
        // Men's looks: each shoe is in two looks; its heart makes it a favourite once, not toggled once per look.
        tap(R.id.looks_clickable_view);
        // In the first men's look, child 2 of the products layout is taken as the shoe; the next
        // assertion confirms its text before its heart is tapped.
        ViewGroup look = (ViewGroup) item(activity.findViewById(R.id.looks_recycler_view), 0, R.id.look_products_layout);
        View shoe = look.getChildAt(2);
        assertTrue(AppLauncher.texts(shoe).toString(), AppLauncher.texts(shoe).toString().contains("кроссовки беговые"));
        tap(shoe.findViewById(R.id.favorite_image_view));
        // The check reads the global Store, not the screen. The "all_sizes" entry means the shoe
        // is a favourite in every size.
        assertTrue(String.valueOf(Store.INSTANCE.getState().getFavoriteProducts()),
                Store.INSTANCE.getState().getFavoriteProducts().contains(new FavoriteProduct("M2005", "all_sizes")));
    }

    @Test
    public void allBrandsFilterByTypingAndOpenBrandListing() throws Exception {
        tap(R.id.all_brands_button);
        assertTrue(String.valueOf(shown()), shown() instanceof BrandsFragment);
        List<String> all = screen();
        // Kalina Kids must be missing at first, so finding it later proves the fast scroller moved
        // the list.
        assertTrue(all.toString(), all.contains("Aurora") && all.contains("Borealis") && !all.contains("Kalina Kids"));
        // The fast scroller's handle dragged to the bottom brings the list to its last brands.
        View scroller = activity.findViewById(R.id.brands_recycler_view_fast_scroller);
        // The touch x sits one pixel inside the scroller's right edge. The gesture goes down at
        // the top, moves to the full height and lifts there, with event times 0, 10 and 20.
        float x = scroller.getWidth() - 1;
        scroller.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, 0, 0));
        scroller.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x, scroller.getHeight(), 0));
        scroller.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, x, scroller.getHeight(), 0));
        AppLauncher.settle(activity, 15000);
        assertTrue(screen().contains("Kalina Kids"));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search is the toolbar menu's action view. setIconified(false) opens it, and setQuery
        // with submit false filters the list from the typed text alone.
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        search.setIconified(false);
        search.setQuery("Fjo", false);
        AppLauncher.settle(activity, 15000);
        List<String> found = screen();
        // Typing "Fjo" must keep Fjord and drop Aurora.
        assertTrue(found.toString(), found.contains("Fjord") && !found.contains("Aurora"));
        RecyclerView list = activity.findViewById(R.id.brands_recycler_view);
        item(list, 0, 0).performClick();
        // performClick here is not followed by a settle, so the pending fragment transaction is
        // run at once before shown() is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(String.valueOf(shown()), shown() instanceof ProductsFragment);
    }

    @Test
    public void allBannersLeadToFilteredListing() throws Exception {
        tap(R.id.all_banners_button);
        assertTrue(String.valueOf(shown()), shown() instanceof BannersFragment);
        screen();
        assertTrue(screen().contains("Скидки до 28%"));
        RecyclerView list = activity.findViewById(R.id.banners_recycler_view);
        // The banner row's click target is its clickable_view child, not the row itself.
        item(list, 0, R.id.clickable_view).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(String.valueOf(shown()), shown() instanceof ProductsFragment);
    }

    @Test
    public void blogListAndArticle() throws Exception {
        // A VIEW intent sent to the running activity through newIntent opens the blog list without
        // tapping through the feed.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/blog")));
        AppLauncher.settle(activity, 15000);
        assertTrue(String.valueOf(shown()), shown() instanceof TildaBlogFragment);
        RecyclerView articles = activity.findViewById(R.id.articlesRecyclerView);
        assertTrue(screen().contains("Как носить платье миди"));
        tap(item(articles, 0, 0));
        assertTrue(String.valueOf(shown()), shown() instanceof TildaArticleFragment);
        assertTrue(screen().contains("Платье миди подходит и для офиса, и для прогулки."));
    }

    /** Idles the main looper in 100 ms steps until the text shows (a snackbar's life is short). */
    private boolean shows(String text) throws InterruptedException {
        // Forty rounds of 100 ms idling give the text about four seconds of looper time; the 50 ms
        // sleep adds real time between checks.
        for (int i = 0; i < 40; i++) {
            if (AppLauncher.texts(activity.getWindow().getDecorView()).contains(text)) {
                return true;
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return false;
    }

    private RecyclerView openFirstLook() throws InterruptedException {
        // Relies on the women category from @Before for the expected look title. Tapping the first
        // look's products layout opens LookFragment, and the helper returns that screen's products
        // list.
        tap(R.id.looks_clickable_view);
        assertTrue(String.valueOf(shown()), shown() instanceof LooksFragment);
        assertTrue(screen().contains("Платье миди и кроссовки кожаные "));
        RecyclerView looks = activity.findViewById(R.id.looks_recycler_view);
        tap(item(looks, 0, R.id.look_products_layout));
        assertTrue(String.valueOf(shown()), shown() instanceof LookFragment);
        return activity.findViewById(R.id.products_recycler_view);
    }

    @Test
    public void lookOpensWithItsItems() throws Exception {
        openFirstLook();
        List<String> texts = screen();
        assertTrue(texts.toString(), texts.contains("Платье миди") && texts.contains("Кроссовки кожаные"));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void lookItemWithSizeIsAddedToBasket() throws Exception {
        RecyclerView products = openFirstLook();
        // A size is picked before the add-to-basket click. The snackbar confirms the add.
        Spinner sizes = (Spinner) item(products, 0, R.id.size_spinner);
        sizes.setSelection(1);
        AppLauncher.settle(activity, 5000);
        item(products, 0, R.id.add_to_cart_button).performClick();
        assertTrue(shows("Товар добавлен в корзину"));
        // Picked again and bound again, the item holds that size, so no placeholder leads its list: position 0 is that size.
        String pickedSize = lastBasketAddVariant();
        sizes = (Spinner) item(products, 0, R.id.size_spinner);
        // Switching to 2 and back to 1, then notifyItemChanged, makes row 0 rebind while it holds
        // the picked size.
        sizes.setSelection(2);
        AppLauncher.settle(activity, 5000);
        sizes.setSelection(1);
        AppLauncher.settle(activity, 5000);
        products.getAdapter().notifyItemChanged(0);
        AppLauncher.settle(activity, 5000);
        // The spinner is looked up again after the rebind instead of reusing the earlier
        // reference.
        sizes = (Spinner) item(products, 0, R.id.size_spinner);
        sizes.setSelection(1);
        AppLauncher.settle(activity, 5000);
        // After the rebind the held size is at position 0, so selecting 0 must still add the same
        // variant.
        sizes.setSelection(0);
        AppLauncher.settle(activity, 5000);
        item(products, 0, R.id.add_to_cart_button).performClick();
        AppLauncher.settle(activity, 5000);
        assertEquals(pickedSize, lastBasketAddVariant());
        // Bound to another item, the row drops the size picked for the last one: its heart keeps the item for all sizes.
        RecyclerView.ViewHolder row = products.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) products.getAdapter()).onBindViewHolder(row, 1);
        // A copy taken before the tap: afterwards each favourite must either be an old one or an
        // "all_sizes" entry.
        java.util.Set<FavoriteProduct> before = new java.util.HashSet<>(Store.INSTANCE.getState().getFavoriteProducts());
        row.itemView.findViewById(R.id.favorite_button).performClick();
        AppLauncher.settle(activity, 5000);
        for (FavoriteProduct added : Store.INSTANCE.getState().getFavoriteProducts()) {
            assertTrue(added.getSku() + " " + added.getSize(), before.contains(added) || added.getSize().equals("all_sizes"));
        }
    }

    /** The variant code of the last add to basket, as the backend's access log keeps it. */
    private static String lastBasketAddVariant() {
        List<String> log = backend.Backend.ACCESS_LOG;
        // Walks the log from the newest entry back, so the latest basket add wins.
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).matches(".*/basket\\?.*variantCode=.*")) {
                // Keeps the text between "variantCode=" and the next "&" or line end; for example,
                // "/basket?variantCode=V42&qty=1" gives "V42".
                return log.get(i).replaceAll(".*variantCode=([^&]*).*", "$1");
            }
        }
        // Fails the test and lists the whole log when no basket request was recorded.
        throw new AssertionError("no add to basket in " + log);
    }

    /** The banners' page indicator is sized in dp, whatever the screen density, and redraws for another page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "xhdpi")
    public void bannerIndicatorIsSizedInDpAndFollowsThePage() {
        View indicator = activity.findViewById(R.id.main_banners_view_pager_indicator_view);
        // measure(0, 0) is UNSPECIFIED on both axes, so the view reports its own size. At xhdpi, 2
        // px per dp, 32 px is 16 dp.
        indicator.measure(0, 0);
        assertEquals(32, indicator.getMeasuredHeight());
        // The invalidated flag is cleared first, so only a redraw caused by the page change can
        // set it.
        shadowOf(indicator).clearWasInvalidated();
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.main_banners_view_pager)).setCurrentItem(1);
        assertTrue(shadowOf(indicator).wasInvalidated());
    }
}
