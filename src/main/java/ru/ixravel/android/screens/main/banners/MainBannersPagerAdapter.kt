/*
 * Feeds a ViewPager with banner pages, repeating the banner list multiplier times and mapping each
 * page position back to a banner by modulo. Each page binds title, subtitle, an optional
 * countdown, a discount badge and an image, and a tap loads filtered products before opening the
 * products screen. Views are cached per banner index only when there are more than three banners.
 */
package ru.ixravel.android.screens.main.banners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import java.util.Calendar

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.network.responses.MainScreenDataResponse
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchMain
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.widgets.view.timer.TimerView

/**
 * Above this many banners, views are cached and reused.
 */
private const val MAX_BANNERS_WITHOUT_VIEW_CACHE = 3

/**
 * Default number of times the banner list repeats.
 */
private const val MAIN_PAGE_MULTIPLIER = 5

class MainBannersPagerAdapter @JvmOverloads constructor(
        val banners: List<MainScreenDataResponse.Banner>,
        private val multiplier: Int = MAIN_PAGE_MULTIPLIER
) : PagerAdapter() {

    /**
     * Keyed by banner index as a string and never cleared, so cached views live as long as the
     * adapter.
     */
    private val bannerViews: MutableMap<String, View> = mutableMapOf()

    /**
     * For example, 4 banners with the default multiplier give 20 pages; an empty list gives 0
     * pages, so instantiateItem is never reached.
     */
    override fun getCount(): Int = banners.size * multiplier

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // With 4 banners, position 13 maps to banner index 1.
        val banner: MainScreenDataResponse.Banner = banners[position % banners.size]
        val createView = {
            LayoutInflater.from(container.context).inflate(R.layout.main_banner_layout, container, false)
        }
        // with more banners, views are cached by banner index and reused across the repeated pages
        val view = if (banners.size > MAX_BANNERS_WITHOUT_VIEW_CACHE) {
            // Each banner index has its own cached view.
            val key = (position % banners.size).toString()
            // With 5 banners, positions 2 and 7 share key "2" and get the same View object.
            bannerViews[key] ?: createView().apply {
                bannerViews[key] = this
            }
        } else {
            createView()
        }

        container.addView(view)

        val bannerIv = view.findViewById<ImageView>(R.id.banner_image_view)
        bannerIv.scaleType = ImageView.ScaleType.CENTER_CROP
        view.findViewById<TextView>(R.id.title_text_view).text = banner.text
        view.findViewById<TextView>(R.id.subtitle_text_view).text = banner.alt

        banner.dateCounter?.also {dateCounter ->
            val timerView = view.findViewById<TimerView>(R.id.time_at)

            // Milliseconds left until the banner's deadline.
            val delta = dateCounter - Calendar.getInstance().timeInMillis
            // Only a future deadline starts the timer; otherwise the timer keeps its layout
            // visibility.
            if (delta > 0L) {
                timerView.visibility = View.VISIBLE
                timerView.setTime(dateCounter)
                // When the countdown ends, the main screen data is fetched again.
                timerView.setFinishListener { Store.dispatch(FetchMain()) }
                timerView.start()
            }
        }

        banner.discountPercent?.also {
            // A positive percent shows the badge; zero or below hides it, and a null percent
            // leaves it as laid out.
            if (it.toInt() > 0) {
                val percentTv = view.findViewById<TextView>(R.id.discount_text_view)
                percentTv.visibility = View.VISIBLE

                percentTv.text = "до ${banner.discountPercent}%"
            } else {
                view.findViewById<TextView>(R.id.discount_text_view).visibility = View.GONE
            }
        }

        banner.imageMobile?.also {
            if (it.isNotEmpty()) {
                ImageLoader.load(it, bannerIv)
            }
        }

        // Products are requested with the banner's filter before navigation.
        view.setOnClickListener {
            Store.dispatch(FetchProducts(banner.createFilterParameters()))
            MainActivity.router.to(Router.Screen.PRODUCTS)
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate()
        }

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Cached views stay in bannerViews after removal, ready for the same index.
        container.removeView(`object` as View)
    }
}
