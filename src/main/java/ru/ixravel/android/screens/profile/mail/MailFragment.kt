/*
 * Shows one mail offer, found by id in the store, as a vertical stack of sections. The offer's
 * `order` list decides which sections are built and in what order. Each section view gets a tag,
 * so a later pass finds and refills it instead of adding another. A banner tap either opens its
 * deeplink right away, or dispatches promo activation and records the deeplink. `renderState` then
 * shows the result or error, follows the recorded link and clears it. Shared-element transition
 * names include the mail id, matching those set on list rows, and the enter transition waits for
 * the main banner image.
 */
package ru.ixravel.android.screens.profile.mail

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionInflater
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.models.MailOffer
import ru.ixravel.android.models.OfferBanner
import ru.ixravel.android.models.Product
import ru.ixravel.android.models.ordering.Coupon
import ru.ixravel.android.redux.ReduxFragment
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.ActivatePushPromo
import ru.ixravel.android.redux.action.ResetError
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.main.main.ProductViewHolder
import ru.ixravel.android.screens.main.main.ProductsRecyclerAdapter
import ru.ixravel.android.screens.ordering.CouponViewHolder
import ru.ixravel.android.screens.ordering.CouponsFragment
import ru.ixravel.android.utils.TimeConverter

/**
 * Each section view is a child of `contentLinearLayout` and is looked up there by tag.
 */
class MailFragment : ReduxFragment(R.layout.fragment_mail) {
    /**
     * Router arguments carrying the id that `newInstance` stores in the fragment's bundle.
     */
    data class MailArguments(val mailId: String) : Router.Arguments

    /**
     * Set in `onCreate` from the arguments; `mail` is only assigned in `onViewCreated`, after the
     * store lookup succeeds.
     */
    private lateinit var offerId: String
    private lateinit var mail: MailOffer

    /**
     * Holds the deeplink of the promo banner the user last tapped; an empty string stands for a
     * banner without a deeplink. renderState reacts to
     * activation results only while this is non-null, so a response or error in the state from
     * elsewhere is ignored here.
     */
    internal var deepLinkAwaitingPromoActivation: String? = null

    /**
     * Shared with the products adapter and disposed in `onDestroy`, so its subscriptions last as
     * long as the fragment, not just its view.
     */
    val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Shared elements move and resize both on entry and on return, and the rest of the screen
     * slides in from the bottom.
     */
    private fun setAnimations() {
        val inflater: TransitionInflater = TransitionInflater.from(requireContext())

        sharedElementEnterTransition = inflater.inflateTransition(
                R.transition.transition_move_resize
        )
        sharedElementReturnTransition = inflater.inflateTransition(
                R.transition.transition_move_resize
        )

        enterTransition = inflater.inflateTransition(android.R.transition.slide_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one `newInstance` writes; creating the fragment without it fails
        // here, before any view work.
        offerId = arguments?.getString("mail_id")
                ?: throw IllegalArgumentException("необходим аргумент mail_id")

        setAnimations()
    }

    /**
     * Only a `MainActivity` host gets the toolbar as its action bar with an up arrow; any other
     * context leaves the toolbar unset.
     */
    private fun setToolbar(context: Context?) {
        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar) ?: return
        (context as? MainActivity)?.run {
            setSupportActionBar(toolbar)
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
        }
    }

    /**
     * Runs for each store state. Promo results and errors are handled only while a banner tap is
     * pending, so old values left in the state do nothing here.
     */
    override fun renderState(state: State) {
        // The overlay covers the content while the store reports a blocking load, for example
        // during promo activation.
        view?.findViewById<LinearLayout>(R.id.mailPromoBlockingLoading)!!.visibility =
                if (state.blockingLoading) View.VISIBLE else View.GONE

        // Example: a banner with promocode X and no deeplink sets the field to "". The response
        // then shows a toast and posts the coupon, skips navigation because the link is empty, and
        // clears the field.
        state.postPromoCodeActivationResponse
                ?.takeIf { deepLinkAwaitingPromoActivation != null }
                ?.let { response ->
                    Toast
                            .makeText(context, response.message, Toast.LENGTH_SHORT)
                            .show()
                    EventBus.getDefault().post(CouponsFragment.CouponAddedEvent(response.coupon))
                    deepLinkAwaitingPromoActivation?.takeIf { it.isNotEmpty() }?.let {
                        (activity as? MainActivity)?.deepLinking(Uri.parse(it), true)
                    }
                    // Clearing it makes later renders ignore the same response still held in
                    // state. If the response and an error arrive in one state, the error block
                    // below is skipped too.
                    deepLinkAwaitingPromoActivation = null
                }

        // A long toast carries the error text. The recorded deeplink is still followed, so a
        // failed activation lands the user on the same screen as a successful one.
        state.error?.message
                ?.takeIf { deepLinkAwaitingPromoActivation != null }
                ?.let { message ->
                    Toast
                            .makeText(context, message, Toast.LENGTH_LONG)
                            .show()

                    deepLinkAwaitingPromoActivation?.takeIf { it.isNotEmpty() }?.let {
                        (activity as? MainActivity)?.deepLinking(Uri.parse(it), true)
                    }
                    deepLinkAwaitingPromoActivation = null
                    // The field is already null here, so any render this dispatch causes skips
                    // both blocks.
                    Store.dispatch(ResetError())
                }
    }

    /**
     * Builds or refreshes every section listed in the mail's order. Running it again updates
     * tagged sections in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing offers list, or no `MailOffer` with this id, closes the screen and returns
        // before any section touches `mail`.
        mail = Store.state.offers?.filterIsInstance(MailOffer::class.java)
                ?.firstOrNull { it.id == offerId }
                ?: run {
                    fragmentManager?.popBackStack()
                    return
                }

        setToolbar(requireActivity())
        setHasOptionsMenu(false)
        val layoutInflater = LayoutInflater.from(context)

        // Unknown keys are skipped. Sections appear in the order their key is first met, because
        // each is appended when it is created.
        mail.order.forEach {
            when (it) {
                "description" -> {
                    val descriptionView: View = requireView()
                            .findViewById<LinearLayout>(R.id.contentLinearLayout)
                            .findViewWithTag(DescriptionTag) ?: createDescriptionView(layoutInflater)

                    descriptionView.findViewById<TextView>(R.id.titleView)?.apply {
                        text = mail.title
                    }

                    descriptionView.findViewById<TextView>(R.id.descriptionView)?.apply {
                        text = mail.message
                    }

                    descriptionView.findViewById<TextView>(R.id.dateView)?.apply {
                        mail.created?.let {
                            // `created` is a millisecond timestamp: a date on the current day
                            // shows "СЕГОДНЯ", any other as day.month.year. Null leaves the text
                            // unchanged.
                            text = if (DateUtils.isToday(it)) "СЕГОДНЯ"
                            else TimeConverter.convert(it, "dd.MM.yyyy")
                        }
                    }
                }
                "coupon" -> {
                    // The coupon block is inflated and appended only once. Later passes rebind the
                    // existing one with the current coupon.
                    if (requireView()
                                    .findViewById<LinearLayout>(R.id.contentLinearLayout)
                                    .findViewWithTag<View?>(CouponTag) == null) {

                        val couponLayout: View = layoutInflater
                                .inflate(
                                        R.layout.mail_coupon_layout,
                                        requireView().findViewById(R.id.contentLinearLayout),
                                        false
                                )

                        // The tag is what the lookup above finds on the next pass.
                        couponLayout.tag = CouponTag
                        requireView().findViewById<LinearLayout>(R.id.contentLinearLayout)
                                .addView(couponLayout)

                        displayCoupon(couponLayout, mail.coupon)
                    } else {
                        //обновить купон
                        val couponLayout: View = requireView().findViewById<LinearLayout>(
                                R.id.contentLinearLayout
                        ).findViewWithTag(CouponTag)
                        displayCoupon(couponLayout, mail.coupon)
                    }
                }
                "products" -> {
                    // The products block follows the same pattern under `RecentTag`;
                    // `displayProducts` reuses its adapter on later passes.
                    if (requireView()
                                    .findViewById<LinearLayout>(R.id.contentLinearLayout)
                                    .findViewWithTag<View?>(RecentTag) == null) {

                        val recentLayout: View = layoutInflater
                                .inflate(
                                        R.layout.mail_products_layout,
                                        requireView().findViewById(R.id.contentLinearLayout),
                                        false
                                )

                        recentLayout.tag = RecentTag
                        requireView().findViewById<LinearLayout>(R.id.contentLinearLayout)
                                .addView(recentLayout)

                        displayProducts(recentLayout, mail.products)
                    } else {
                        //обновить список продуктов
                        val recentLayout: View = requireView()
                                .findViewById<LinearLayout>(R.id.contentLinearLayout)
                                .findViewWithTag(RecentTag)
                        displayProducts(recentLayout, mail.products)
                    }
                }
                "mainBanner" -> {
                    val bannerView: View = requireView().findViewById<LinearLayout>(
                            R.id.contentLinearLayout
                    ).findViewWithTag(MainBannerTag) ?: createBannerView(layoutInflater)
                    // Holds the shared-element entry for at most 150 ms. `displayBanner` starts it
                    // early once the main image loads or fails; a banner without an image relies
                    // on the timeout.
                    postponeEnterTransition(150L, TimeUnit.MILLISECONDS)
                    mail.banner?.let { displayBanner(it, bannerView, true) }
                }
                "content" -> {
                    val contentView: View = requireView().findViewById<LinearLayout>(
                            R.id.contentLinearLayout
                    ).findViewWithTag(ContentTag) ?: createContentContainerView(layoutInflater)

                    // A new banner view is inflated for every content entry. If the container root
                    // is not a `LinearLayout`, the banners are inflated but never attached.
                    mail.content?.forEach { banner ->
                        val bannerView: View = layoutInflater.inflate(
                                R.layout.list_item_offer_banner,
                                contentView as? LinearLayout,
                                false
                        )
                        (contentView as? LinearLayout)?.addView(bannerView)
                        displayBanner(banner, bannerView)
                    }
                }
            }
        }
    }

    /**
     * Sets the tap action and image for one banner. `setTransition` is true only for the main
     * banner, which takes part in the shared-element animation.
     */
    private fun displayBanner(
            banner: OfferBanner,
            view: View,
            setTransition: Boolean = false
    ) {
        // A promocode takes priority: the tap activates it, and the deeplink is only followed
        // later from `renderState`.
        banner.promocode?.let { promocode ->
            if (setTransition) {
                // With an image present, the name set below replaces this one. Example: promocode
                // plus image leaves the ImageView named "mail_transition_<id>".
                view.findViewById<ImageView>(R.id.mailBannerImageView).transitionName =
                        "promo_transition_${mail.id}"
            }

            view.findViewById<TextView>(R.id.mailBannerPromocodeView).text =
                    "Промокод $promocode"
            view.findViewById<ImageView>(R.id.mailBannerImageView).setOnClickListener {
                Store.dispatch(ActivatePushPromo(promocode))
                // An absent deeplink becomes "", so the field is still non-null and `renderState`
                // reacts to the result.
                deepLinkAwaitingPromoActivation = banner.deeplink ?: ""
            }
        }

        // Only banners without a promocode open their deeplink directly. A banner with neither
        // gets no click listener.
        banner.deeplink
                ?.takeIf { banner.promocode == null }
                ?.let { link ->
                    view.findViewById<ImageView>(R.id.mailBannerImageView).setOnClickListener {
                        (activity as? MainActivity)?.deepLinking(Uri.parse(link), true)
                    }
                }

        banner.image?.let { url ->
            if (setTransition) {
                view.findViewById<ImageView>(R.id.mailBannerImageView).transitionName =
                        "mail_transition_${mail.id}"
            }

            // Both outcomes start the postponed transition, so a failed image load does not hold
            // the screen for the full timeout.
            ImageLoader.load(
                    imageUrl = url,
                    imageView = view.findViewById(R.id.mailBannerImageView),
                    onImageLoaded = { _ ->
                        if (setTransition) startPostponedEnterTransition()
                    },
                    onErrorLoadingImage = {
                        if (setTransition) startPostponedEnterTransition()
                    }
            )
        }
    }

    /**
     * Inflates against the container to get its layout params without attaching, tags it as the
     * main banner, then appends it.
     */
    private fun createBannerView(inflater: LayoutInflater): View {
        val bannerView: View = inflater.inflate(
                R.layout.list_item_offer_banner,
                requireView().findViewById(R.id.contentLinearLayout),
                false
        ).also {
            it.tag = MainBannerTag
        }

        requireView().findViewById<LinearLayout>(
                R.id.contentLinearLayout
        ).addView(bannerView)
        return bannerView
    }

    /**
     * Container for the content banners, tagged so a later pass appends into it instead of
     * creating a second container.
     */
    private fun createContentContainerView(inflater: LayoutInflater): View {
        val contentContainerView: View = inflater.inflate(
                R.layout.list_item_mail_content,
                requireView().findViewById(R.id.contentLinearLayout),
                false
        ).also {
            it.tag = ContentTag
        }

        requireView().findViewById<LinearLayout>(
                R.id.contentLinearLayout
        ).addView(contentContainerView)
        return contentContainerView
    }

    /**
     * Creates the title, date and text section. Its transition names use the same
     * "<kind>_transition_<id>" pattern as the list row, so those views animate across.
     */
    private fun createDescriptionView(inflater: LayoutInflater): View {
        val descriptionView: View = inflater.inflate(
                R.layout.list_item_mail_description,
                requireView().findViewById(R.id.contentLinearLayout),
                false
        ).also {
            it.tag = DescriptionTag
        }

        descriptionView.findViewById<TextView>(R.id.titleView).transitionName =
                "title_transition_${mail.id}"

        descriptionView.findViewById<TextView>(R.id.dateView).transitionName =
                "date_transition_${mail.id}"

        descriptionView.findViewById<TextView>(R.id.descriptionView).transitionName =
                "description_transition_${mail.id}"

        requireView().findViewById<LinearLayout>(
                R.id.contentLinearLayout
        ).addView(descriptionView)
        return descriptionView
    }

    /**
     * A new `CouponViewHolder` wraps the block on each call. The second bind argument is the
     * coupon's id only when it is already activated, otherwise null. Example: an inactive coupon
     * binds with null.
     */
    private fun displayCoupon(couponLayout: View, coupon: Coupon?) {
        CouponViewHolder(
                couponLayout.findViewById(R.id.itemCouponRoot),
                CouponViewHolder.ClickListener { coupon ->
                    EventBus.getDefault().post(CouponsFragment.CouponAddedEvent(coupon))
                    Toast.makeText(
                            context,
                            "Купон ${coupon.text} активирован",
                            Toast.LENGTH_SHORT
                    ).show()
                }
        ).bind(coupon, coupon?.takeIf { it.isActivated }?.id)
    }

    /**
     * A null or empty list hides the whole block. The first non-empty list creates a horizontal
     * adapter, and later lists go to its `update`.
     */
    private fun displayProducts(
            view: View,
            products: List<Product>?
    ) {
        val recentProductsLinearLayout: LinearLayout =
                view.findViewById(R.id.recent_products_linear_layout)
        val recentProductsRecyclerView: RecyclerView =
                view.findViewById(R.id.recent_products_recycler_view)
        if (products.isNullOrEmpty()) {
            recentProductsLinearLayout.visibility = View.GONE
        } else {
            recentProductsLinearLayout.visibility = View.VISIBLE
            if (recentProductsRecyclerView.adapter == null) {
                recentProductsRecyclerView.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                recentProductsRecyclerView.adapter = ProductsRecyclerAdapter(
                        products,
                        object : ProductViewHolder.OnClickListener {
                            override fun onClick(product: Product) {
                                // A tapped product opens its product screen by SKU through the
                                // shared router.
                                MainActivity.router.navigateToProductScreen(product.skuNumber)
                            }
                        },
                        false,
                        compositeDisposable
                )
            } else {
                (recentProductsRecyclerView.adapter as ProductsRecyclerAdapter).update(products)
            }
        }
    }

    /**
     * Disposing here ends adapter subscriptions. Once disposed, a `CompositeDisposable` also
     * disposes anything added to it afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    companion object {
        /**
         * Stores the id under "mail_id", the key `onCreate` requires.
         */
        @JvmStatic
        fun newInstance(mailArgs: MailArguments): MailFragment {
            return MailFragment().apply {
                arguments = Bundle().apply {
                    putString("mail_id", mailArgs.mailId)
                }
            }
        }

        /**
         * Tag values only need to be distinct from each other; they are matched against views, not
         * against the mail's order keys.
         */
        private const val ContentTag = "content"

        private const val CouponTag = "coupon"

        private const val DescriptionTag = "description"

        private const val RecentTag = "recent"

        private const val MainBannerTag = "image"
    }
}

private const val MAIL_ID = "mail_id"
