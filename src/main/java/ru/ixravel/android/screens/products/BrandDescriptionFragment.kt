/*
 * Fills the brand description screen from the brand info in the current products response: a
 * toolbar with a title and close button, the brand name or logo over a background image, the
 * description text, and a subscribe toggle. All setup runs in onStart from
 * Store.state.productsResponse.brandInfoMobile; when that is null, nothing is filled in and
 * nothing is dispatched. onStart also dispatches OpenBrandDescription with the brand name. The
 * subscribe button's label, icon and click action are redrawn on each store emission through a
 * subscription held in compositeDisposable, which onStop and onDestroy clear. Every setup helper
 * calls requireView, so they can run only after onCreateView has returned the view.
 */
package ru.ixravel.android.screens.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import io.reactivex.disposables.CompositeDisposable

import ru.ixravel.android.AndroidApplication
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddSubscribedBrand
import ru.ixravel.android.redux.action.OpenBrandDescription
import ru.ixravel.android.redux.action.RemoveSubscribedBrand
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.utils.ViewUtils

class BrandDescriptionFragment : Fragment() {

    /**
     * Holds the subscribed-brand subscription; clear (unlike dispose) leaves the container usable,
     * so the subscription added on the next onStart is kept and not disposed at once.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AndroidApplication.applicationComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_brand_description, container, false)
    }

    override fun onStart() {
        super.onStart()

        Store.state.productsScreen
        val brandInfoMobile = Store.state.productsResponse?.brandInfoMobile

        // Without brand info, the inflated layout stays as it is, with none of its fields set.
        if (brandInfoMobile == null) return

        val brandName: String = brandInfoMobile.name

        setupToolbar(brandName)

        setupBrandName(brandInfoMobile)

        // Sent on every onStart, so returning to this screen dispatches it again.
        Store.dispatch(OpenBrandDescription(brandName))

        setupBrandLogo(brandInfoMobile)

        setupSubscribeBrandFeature(brandInfoMobile)

        // The description text is written only when it is non-null; otherwise the layout's own
        // text remains.
        brandInfoMobile.description?.let { brandDesc ->
            requireView().findViewById<TextView>(R.id.brandDescriptionTextView).text = brandDesc
        }
    }

    override fun onStop() {
        super.onStop()

        // The state subscription is made again in onStart.
        compositeDisposable.clear()
    }

    override fun onDestroy() {
        super.onDestroy()

        compositeDisposable.clear()
    }

    private fun setupToolbar(brandName: String) {
        ViewCompat.setElevation(requireView().findViewById<Toolbar>(R.id.toolbar),
            ViewUtils.dpToPx(4).toFloat())

        // The fixed Russian prefix is followed by the brand name, e.g. brand X gives "О бренде X".
        requireView().findViewById<Toolbar>(R.id.toolbar).title = "О бренде $brandName"

        requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon =
            resources.getDrawable(R.drawable.close_search)

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            MainActivity.router.back()
        }
    }

    private fun setupBrandName(brandInfoMobile: ProductsResponse.BrandInfoMobile) {
        ViewCompat.setElevation(requireView().findViewById<FrameLayout>(R.id.brandNameFrameLayout),
            ViewUtils.dpToPx(4).toFloat())

        requireView().findViewById<TextView>(R.id.brandNameTextView).text = brandInfoMobile.name

        // The logo replaces the brand name when it is available
        brandInfoMobile.logo?.let {
            // The name is hidden only when a logo URL exists, and setupBrandLogo hides the logo
            // view only when it is null, so exactly one of the two is visible.
            requireView().findViewById<TextView>(R.id.brandNameTextView).visibility = View.GONE
        }

        // The background image is loaded only when a URL is present; otherwise the image view
        // keeps its layout content.
        brandInfoMobile.backgroundImg?.let { imageUrl ->
            ImageLoader.load(imageUrl, requireView()
                .findViewById<ImageView>(R.id.brandBackgroundImageView))
        }
    }

    private fun setupBrandLogo(brandInfoMobile: ProductsResponse.BrandInfoMobile) {
        ViewCompat.setElevation(requireView().findViewById<FrameLayout>(R.id.brandLogoFrameLayout),
            ViewUtils.dpToPx(4).toFloat())

        val imgUrl = brandInfoMobile.logo
        if (imgUrl != null) {
            ImageLoader.load(imgUrl, requireView()
                .findViewById<ImageView>(R.id.brandLogoImageView))
        } else {
            // Without a logo URL, the logo view is removed from the layout, and the brand name
            // text stays visible instead.
            requireView().findViewById<ImageView>(R.id.brandLogoImageView).visibility = View.GONE
        }

    }

    /**
     * Each emission checks whether subscribedBrands contains the brand name and rewrites the
     * label, icon and click listener to match. The listener dispatches the opposite action, and
     * the resulting state emits again and flips the button. For example, a brand in the list shows
     * "Подписаны", and a tap dispatches RemoveSubscribedBrand.
     */
    private fun setupSubscribeBrandFeature(brandInfoMobile: ProductsResponse.BrandInfoMobile) {
        compositeDisposable.add(Store.stateObservable
            .subscribe {
                if(it.subscribedBrands.contains(brandInfoMobile.name)) {
                    requireView().findViewById<TextView>(R.id.subscribeBrandTextView).text =
                        "Подписаны"

                    requireView().findViewById<ImageView>(R.id.subscribeBrandImageView).setImageDrawable(
                        resources.getDrawable(R.drawable.followed_icon))

                    requireView().findViewById<FrameLayout>(R.id.subscribeBrandFrameLayout)
                        .setOnClickListener {
                            Store.dispatch(RemoveSubscribedBrand(brandInfoMobile.name))
                        }
                } else {
                    requireView().findViewById<TextView>(R.id.subscribeBrandTextView).text =
                        "Подписаться"

                    requireView().findViewById<ImageView>(R.id.subscribeBrandImageView).setImageDrawable(
                        resources.getDrawable(R.drawable.icon_subscription))


                    requireView().findViewById<FrameLayout>(R.id.subscribeBrandFrameLayout)
                        .setOnClickListener {
                            Store.dispatch(AddSubscribedBrand(brandInfoMobile.name))
                        }
                }
        })

    }
}
