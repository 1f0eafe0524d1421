/*
 * Supplies promo banner pages to a ViewPager and repeats the list so it can be scrolled far in
 * either direction. Each page is inflated fresh, added to the container and given an image and a
 * tap that fetches products and opens the products screen. A page may also get a countdown that
 * reloads the main screen when it ends. destroyItem removes that same view.
 */
package ru.ixravel.android.screens.main.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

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

class PromoBannersPagerAdapter(val banners: List<MainScreenDataResponse.Banner>) : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // instantiateItem returns the page view itself as its key object, so matching is by
        // identity with the view.
        return view == `object`
    }

    // Several banners are repeated so the pager can be scrolled as if endless
    override fun getCount(): Int {
        // Three banners give 300 pages, a single banner gives one page so it cannot be swiped, and
        // an empty list gives 0.
        return if (banners.size != 1) banners.size * 100 else 1
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page position wraps over the list: with three banners, position 7 shows banner 1.
        val banner = banners[position % banners.size]

        val view = LayoutInflater.from(container.context).inflate(R.layout.pager_promo_banner, container, false)

        container.addView(view)

        // The mobile image is preferred, then the wide one, then the plain image. If none is set,
        // the image view keeps its layout default.
        val image = banner.imageMobile ?: banner.imageWide ?: banner.image
        if (image != null) {
            ImageLoader.load(image, view.findViewById<ImageView>(R.id.banner_image_view))
        }

        view.setOnClickListener {
            Store.dispatch(FetchProducts(banner.createFilterParameters()))
            MainActivity.router.to(Router.Screen.PRODUCTS).withAnimation(Router.Animation.SLIDE_FROM_RIGHT).navigate()
        }

        if (banner.dateCounter != null) {
            val timerView = view.findViewById<TimerView>(R.id.banner_timer_view)
            if (timerView != null) {
                // The timer is shown and started only while the counter, compared in milliseconds
                // with the current time, is still in the future.
                if (banner.dateCounter - Calendar.getInstance().timeInMillis > 0) {
                    timerView.visibility = View.VISIBLE
                    timerView.setTime(banner.dateCounter)
                    // Reload the main screen once the promo countdown ends
                    timerView.setFinishListener {
                        Store.dispatch(FetchMain())
                    }
                    timerView.start()
                }
            }
        }

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
