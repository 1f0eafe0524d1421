/*
 * Hosts a two-page pager, liked products first and subscribed brands second, under a tab strip
 * whose custom tab views show a running count in their titles. The fragment is registered on
 * EventBus from onCreate to onDestroy. Its subscribers rewrite tab titles from load and remove
 * events, lock or unlock paging, and slide the toolbar and tab strip with page scrolling. onStart
 * builds the pager only once, guarded by an existing adapter, and refreshes the bottom bar on
 * every start. newInstance stores the tab index that setupViewPager opens first.
 */
package ru.ixravel.android.screens.profile.favorites

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout

import java.util.regex.Pattern

import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.screens.profile.brands.view.SubscribedBrandsFragment

class FavoritesFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorites, container, false)
    }

    /**
     * onStart runs on every return to this screen, so the pager setup relies on its own adapter
     * check to avoid rebuilding tabs and stacking listeners.
     */
    override fun onStart() {
        super.onStart()
        MainActivity.bottomNavigationViewController.showTabSelected(R.id.tab_favorites)
        setupViewPager()
        setupBottomBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavoritesViewController.FavoritesLoadedEvent) {
        // The tab's current title is the running total; with the null-safe chain, a missing tab or
        // view becomes the string "null", which has no digits.
        val currentValue = requireView().findViewById<TabLayout>(R.id.tab_layout)
            .getTabAt(0)?.customView?.findViewById<TextView>(R.id.title_text_view)?.text

        // Takes the first run of digits in the title, so a title ending in (3) plus event.count 2
        // becomes (5).
        val matcher = Pattern.compile("[0-9]+").matcher(currentValue.toString())
        matcher.find()
        // The title set by getTabView has no digits yet, so find() fails and group() throws
        // IllegalStateException, which sends the first load to the catch branch.
        try {
            val count = matcher.group().toInt()
            requireView().findViewById<TabLayout>(R.id.tab_layout)
                .getTabAt(0)?.customView?.findViewById<TextView>(R.id.title_text_view)?.text = "Мне нравится (" + (count + event.count).toString() + ")"
        }
        catch (e : IllegalStateException) {
            // First load: the count from the event becomes the whole total.
            requireView().findViewById<TabLayout>(R.id.tab_layout)
                .getTabAt(0)?.customView?.findViewById<TextView>(R.id.title_text_view)?.text = "Мне нравится (" + (event.count).toString() + ")"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavoritesViewController.ProductRemovedFromFavoritesEvent) {
        val currentValue = requireView().findViewById<TabLayout>(R.id.tab_layout)
            .getTabAt(0)?.customView?.findViewById<TextView>(R.id.title_text_view)?.text
        // Same digit extraction as the load handler; a title with (5) becomes (4).
        val matcher = Pattern.compile("[0-9]+").matcher(currentValue.toString())
        matcher.find()
        val count = matcher.group().toInt()
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .getTabAt(0)?.customView?.findViewById<TextView>(R.id.title_text_view)?.text = "Мне нравится (" + (count-1).toString() + ")"
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavoritesViewController.ProductAddedToCartFromFavoritesEvent) {
        // The product itself is added elsewhere; this only refreshes the cart badge on the bottom
        // bar.
        MainActivity.bottomNavigationViewController.showNumberOfProductsInCart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribedBrandsFragment.SubscribedBrandsLoadedEvent) {
        // Unlike the first tab, the brands title is replaced outright with the event's count
        // rather than accumulated.
        requireView().findViewById<TabLayout>(R.id.tab_layout)
            .getTabAt(1)?.customView?.findViewById<TextView>(R.id.title_text_view)?.text = "Мои бренды (" + event.count + ")"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SubscribedBrandsFragment.TogglePageScrolling) {
        // The brands page uses this to stop horizontal paging, for example while its own content
        // needs the drag.
        requireView().findViewById<FavoritesViewPager>(R.id.view_pager).swipeEnabled = event.scrollEnabled
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavoritesScrolled) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)

        val upperBoundary = 0f
        // The toolbar may move up at most its own height (fully hidden) and down at most to its
        // resting position 0.
        val lowerBoundary = -toolbar.height.toFloat()
        var heightToMoveCalculation = toolbar.translationY
        val dy = event.dy.toFloat()

        // Scrolling content down (positive dy) pushes the bars up, hence the subtraction.
        heightToMoveCalculation -= dy

        // Clamp example with toolbar height 100 and current offset -30: dy 50 gives -80, dy 100
        // gives -130 clamped to -100, dy -60 gives 30 clamped to 0.
        val finalHeight = min(upperBoundary, max(lowerBoundary, heightToMoveCalculation))

        toolbar.translationY = finalHeight
        // The tab strip gets the same offset so it stays attached under the toolbar.
        tabLayout.translationY = finalHeight
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FavoritesFitsScreen) {
        // When the page content fits without scrolling, both bars snap back to fully visible.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.translationY = 0f

        val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.translationY = 0f
    }

    /**
     * Event carrying the vertical scroll delta applied to the toolbar offset above.
     */
    class FavoritesScrolled(val dy: Int)
    class FavoritesFitsScreen

    private fun setupViewPager() {
        val viewPager = requireView().findViewById<FavoritesViewPager>(R.id.view_pager)
        // An adapter is already present after the first onStart, so later starts keep the existing
        // tabs and listeners.
        if (viewPager.adapter != null) { return  }

        val context = context ?: return

        val viewPagerAdapter = ViewPagerAdapter(context, childFragmentManager)
        requireView().findViewById<FavoritesViewPager>(R.id.view_pager).adapter = viewPagerAdapter

        requireView().findViewById<TabLayout>(R.id.tab_layout).setTabRippleColor(null)
        // setupWithViewPager recreates the tabs from the adapter, so the custom tab views must be
        // assigned after this call.
        requireView().findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(requireView().findViewById<FavoritesViewPager>(R.id.view_pager))

        for (i in 0 until requireView().findViewById<TabLayout>(R.id.tab_layout).tabCount) {
            val tab = requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(i)
            tab?.customView = viewPagerAdapter.getTabView(i)
        }

        // The selected tab gets a transparent foreground and unselected tabs get a colored
        // overlay; selecting also resets both bars so the new page starts with the toolbar shown.
        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : OnTabSelectedListener() {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabGroup = tab?.customView as FrameLayout
                tabGroup.foreground = ColorDrawable(context.resources.getColor(android.R.color.transparent))

                // Move the indicator to the selected tab
                requireView().findViewById<TabLayout>(R.id.tab_layout).setScrollPosition(tab.position, 0f, true)

                val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
                toolbar.translationY = 0f

                val tabLayout = requireView().findViewById<TabLayout>(R.id.tab_layout)
                tabLayout.translationY = 0f
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tabGroup = tab?.customView as FrameLayout
                tabGroup.foreground = ColorDrawable(Color.parseColor("#80FFFFFF"))
            }
        })

        // The index comes from newInstance and defaults to page 0 when absent.
        arguments?.let {
            val currentPageIndex = it.getInt(ARG_ACTIVE_TAB_INDEX, 0)
            requireView().findViewById<FavoritesViewPager>(R.id.view_pager).setCurrentItem(currentPageIndex, true)
        }
    }

    /**
     * Refreshes the cart count badge every time the screen starts.
     */
    private fun setupBottomBar() {
        MainActivity.bottomNavigationViewController.showTabSelected(R.id.tab_favorites)
        MainActivity.bottomNavigationViewController.showNumberOfProductsInCart()
    }

    class ViewPagerAdapter(private val context: Context, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        /**
         * Builds the custom view for one tab. Only position 0 starts with a transparent
         * foreground, because the first page is the one shown initially; the overlay for other
         * tabs comes from onTabUnselected.
         */
        fun getTabView(position: Int): View {
            val view = LayoutInflater.from(context).inflate(R.layout.tab_favorites, null)
            if (position == 0) {
                view.findViewById<ImageView>(R.id.tab_icon).setImageDrawable(context.resources.getDrawable(R.drawable.ic_favorite_tab_active))
                view.findViewById<TextView>(R.id.title_text_view).text = "Мне нравится"
                // Highlight first tab
                (view as FrameLayout).foreground = ColorDrawable(context.resources.getColor(android.R.color.transparent))
            }
            else {
                view.findViewById<ImageView>(R.id.tab_icon).setImageDrawable(context.resources.getDrawable(R.drawable.ic_brands_tab_active))
                view.findViewById<TextView>(R.id.title_text_view).text = "Мои бренды"
            }
            return view
        }

        /**
         * Every position other than 0 yields the brands page, matching the two-way branch in
         * getTabView.
         */
        override fun getItem(position: Int): Fragment {
            if (position == 0)
                return FavoritesPageFragment()
            return SubscribedBrandsFragment()
        }

        override fun getCount(): Int { return 2 }
    }

    /**
     * Makes tab reselection a no-op so the anonymous listener only overrides select and unselect.
     */
    abstract class OnTabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    companion object {
        const val ARG_ACTIVE_TAB_INDEX = "active_tab_index"

        @JvmStatic
        fun newInstance(activeTabIndex: Int) = FavoritesFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_ACTIVE_TAB_INDEX, activeTabIndex)
            }
        }
    }
}
