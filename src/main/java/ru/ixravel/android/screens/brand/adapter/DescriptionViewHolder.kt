/*
 * Shows a brand's description, its banner pager and a subscribe toggle whose label, icon and click
 * action follow whether the brand is among the store's subscribed brands. bind records the brand
 * name and opens a store subscription. The attach listener clears subscriptions on detach and, on
 * reattach, reopens one from the recorded name only when none is live. The adapter also clears
 * compositeDisposable on recycle, so the composite is cleared and refilled many times rather than
 * disposed.
 */
package ru.ixravel.android.screens.brand.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import ru.ixravel.android.R
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddSubscribedBrand
import ru.ixravel.android.redux.action.RemoveSubscribedBrand
import ru.ixravel.android.screens.brand.adapter.models.Banner
import ru.ixravel.android.screens.brand.adapter.models.DescriptionBrand
import ru.ixravel.android.screens.main.banners.MainBannersPagerAdapter

class DescriptionViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * This is public so the adapter can clear it in onViewRecycled. clear() disposes the members
     * but keeps the composite usable for later adds.
     */
    val compositeDisposable = CompositeDisposable()
    /**
     * Stays null until the first bind, so an attach before any bind subscribes to nothing.
     */
    private var boundBrandName: String? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The size check stops the usual bind-then-attach sequence from opening a second
                // subscription for the same brand.
                if (compositeDisposable.size() == 0) boundBrandName?.let { setupSubscribeBrandFeature(it) }
            }

            override fun onViewDetachedFromWindow(v: View) {
                compositeDisposable.clear()
            }
        })
    }

    fun bind(descriptionBrand: DescriptionBrand) {
        boundBrandName = descriptionBrand.name
        setupSubscribeBrandFeature(descriptionBrand.name)
        // A null description leaves the text view showing whatever it held before.
        descriptionBrand.description?.let {
            itemView.findViewById<TextView>(R.id.brandDescriptionTextView).text = it
        }
        displayBestBanners(descriptionBrand.primaryBrandBanners)
    }

    private fun displayBestBanners(bestBanners: List<Banner>?) {
        if (bestBanners.isNullOrEmpty()) {
            itemView.findViewById<RelativeLayout>(R.id.main_banners_relative_layout)
                .visibility = View.GONE
        } else {
            itemView.findViewById<RelativeLayout>(R.id.main_banners_relative_layout)
                .visibility = View.VISIBLE
            itemView.context?.let {
                itemView.findViewById<ViewPager>(R.id.main_banners_view_pager).let { viewPager ->
                    if (viewPager.adapter == null) {
                        viewPager.setOnTouchListener(null)
                        viewPager.adapter = MainBannersPagerAdapter(bestBanners, 1)
                    }
                }
            }
        }
    }

    private fun setupSubscribeBrandFeature(brandName: String) {
        // Observed on the main thread because every emission writes to views. Each emission also
        // replaces the click listener, so a tap dispatches the opposite of the state shown. For
        // example, with the brand in subscribedBrands a tap dispatches RemoveSubscribedBrand, and
        // once the store emits a state without the brand, the toggle switches to the subscribe
        // form.
        compositeDisposable.add(Store.stateObservable.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            if (state.subscribedBrands.contains(brandName)) {
                itemView.findViewById<TextView>(R.id.subscribeBrandTextView).text = "Подписаны"
                itemView.findViewById<ImageView>(R.id.subscribeBrandImageView).setImageDrawable(
                    itemView.context.resources.getDrawable(R.drawable.followed_icon))
                itemView.findViewById<FrameLayout>(R.id.subscribeBrandFrameLayout).setOnClickListener {
                    Store.dispatch(RemoveSubscribedBrand(brandName))
                }
            } else {
                itemView.findViewById<TextView>(R.id.subscribeBrandTextView).text = "Подписаться"
                itemView.findViewById<ImageView>(R.id.subscribeBrandImageView).setImageDrawable(
                    itemView.context.resources.getDrawable(R.drawable.icon_subscription))
                itemView.findViewById<FrameLayout>(R.id.subscribeBrandFrameLayout).setOnClickListener {
                    Store.dispatch(AddSubscribedBrand(brandName))
                }
            }
        })
    }

}
