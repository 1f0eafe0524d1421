/*
 * Feeds the catalog RecyclerView from a mixed list of ProductsListItem rows: adult confirmation,
 * sale banner, action rules, brand header, tag chips, product pairs and recommendations. Each row
 * subtype maps to a view type and its own holder. update swaps in a new list through DiffUtil.
 * Brand and product holders subscribe to Store.stateObservable to keep subscription, favorite and
 * cart icons in step with the store, and drop that subscription when rebound or recycled. Taps
 * either dispatch Store actions and router navigation directly or call the five callbacks supplied
 * by the fragment.
 */
package ru.ixravel.android.screens.products

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Locale

import kotlin.math.abs

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.models.AppliedDiscount
import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.models.Product
import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddProductToFavorites
import ru.ixravel.android.redux.action.AddSubscribedBrand
import ru.ixravel.android.redux.action.ConfirmAdultForProducts
import ru.ixravel.android.redux.action.ProductsDisplayedForUser
import ru.ixravel.android.redux.action.RemoveProductFromFavorites
import ru.ixravel.android.redux.action.RemoveSubscribedBrand
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.PriceView
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.product.view.ProductCardFragmentArguments
import ru.ixravel.android.screens.products.model.ProductsScreen
import ru.ixravel.android.service.DynamicYieldService
import ru.ixravel.android.utils.Popup
import ru.ixravel.android.utils.ViewUtils
import ru.ixravel.android.utils.label.Label

/**
 * The callbacks let the fragment open dialogs and sheets for long press, action rules, the adult
 * refusal and add-to-cart; isThirdPrice is passed unchanged to each product holder.
 */
class ProductsRecyclerAdapter(
    private val productViewHolderLongClicked: (product: Product) -> Unit,
    private val actionRulesViewHolderClicked: (rules: String) -> Unit,
    private val ageNotLegitForAlcoholClicked: () -> Unit,
    private val isThirdPrice: Boolean,
    private val productAddedToCart: (product: Product) -> Unit,
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Handed to each product holder when it is created and dismissed in onStop; each holder then
     * keeps its own reference.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Every product holder ever created is kept here so onStop can dismiss the tooltip each one
     * stored on its item view.
     */
    private val productViewHolders = mutableListOf<ProductViewHolder>()
    /**
     * Mirror of the last list passed to update. The fragment reads it to decide on shimmer and
     * progress, and the adult-confirmation row removes entries from it directly.
     */
    val items: MutableList<ProductsScreen.ProductsListItem> = mutableListOf()

    /**
     * Shared by every adapter instance. It holds the position of the last product opened from the
     * list, with -1 meaning none yet.
     */
    companion object LastOpenedProduct {
        var position: Int = -1
    }

    fun update(items: List<ProductsScreen.ProductsListItem>) {
        // ProductsDisplayedForUser goes out only when the row count changes, e.g. 20 to 40 after a
        // page arrives. Same-size content changes do not send it.
        if (this.items.size != items.size) {
            Store.dispatch(ProductsDisplayedForUser())
        }
        // The diff is computed against the old rows before they are replaced, then dispatched so
        // the RecyclerView animates only the changed rows.
        val result = DiffUtil.calculateDiff(ProductsDiffCallback(this.items, items))
        this.items.clear()
        this.items.addAll(items)
        result.dispatchUpdatesTo(this)
    }

    /**
     * Dismisses the adapter's and the product holders' popups when the screen stops.
     */
    fun onStop() {
        popupWindow?.dismiss()
        productViewHolders.forEach { (it.itemView.getTag(R.id.price_view) as? PopupWindow)?.dismiss() }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ProductsScreen.ProductsListItem.ConfirmAdultItem -> CONFIRM_ADULT_HOLDER_TYPE
            is ProductsScreen.ProductsListItem.EuroSaleBannerItem -> EURO_SALE_BANNER_HOLDER_TYPE
            is ProductsScreen.ProductsListItem.ActionRulesItem -> ACTION_RULES_HOLDER_TYPE
            is ProductsScreen.ProductsListItem.BrandItem -> BRAND_HOLDER_TYPE
            is ProductsScreen.ProductsListItem.TagsItem -> TAGS_HOLDER_TYPE
            is ProductsScreen.ProductsListItem.ProductItem -> PRODUCT_HOLDER_TYPE
            is ProductsScreen.ProductsListItem.ProductItemsPair -> PRODUCT_HOLDER_TYPE
            is ProductsScreen.ProductsListItem.RecommendationsItem -> RECOMMENDATIONS_HOLDER_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CONFIRM_ADULT_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.confirm_adult_products,
                    parent,
                    false
                )
                ConfirmAdultViewHolder(view)
            }
            EURO_SALE_BANNER_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.euro_sale_banner_products,
                    parent,
                    false)
                EuroSaleBannerHolder(view)
            }
            ACTION_RULES_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.action_rules_layout,
                    parent,
                    false)
                ActionRulesHolder(view, actionRulesViewHolderClicked)
            }
            BRAND_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.brand_layout,
                    parent,
                    false
                )
                BrandViewHolder(view)
            }
            TAGS_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.tags_products_layout,
                    parent,
                    false
                )
                TagsViewHolder(view)
            }
            PRODUCT_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.products_pair_layout,
                    parent,
                    false
                )
                // Registered so onStop can reach this holder's tooltip later.
                ProductViewHolder(
                    view,
                    productViewHolderLongClicked,
                    isThirdPrice,
                    popupWindow,
                    productAddedToCart
                ).also { productViewHolders.add(it) }
            }
            RECOMMENDATIONS_HOLDER_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_catalog_recommendations, parent,false)
                RecommendationsViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.products_pair_layout,
                    parent,
                    false)
                ProductViewHolder(
                    view,
                    productViewHolderLongClicked,
                    isThirdPrice,
                    popupWindow,
                    productAddedToCart
                ).also { productViewHolders.add(it) }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ConfirmAdultViewHolder) {
            // Either answer removes the first row. Refusing when that row is the only one also
            // calls ageNotLegitForAlcoholClicked, so [ConfirmAdultItem] becomes empty and the
            // fragment shows its adult dialog.
            holder.bind({
                items.removeAt(0)
                notifyItemRemoved(0)
            }, {
                if (items.size == 1) {
                    ageNotLegitForAlcoholClicked.invoke()
                }
                items.removeAt(0)
                notifyItemRemoved(0)
            })
        } else if (holder is ActionRulesHolder) {
            val item = items[position] as? ProductsScreen.ProductsListItem.ActionRulesItem ?: return
            holder.bind(item.rules)
        } else if (holder is BrandViewHolder) {
            val item = items[position] as? ProductsScreen.ProductsListItem.BrandItem ?: return
            holder.bind(item.brandInfoMobile)
        } else if (holder is TagsViewHolder) {
            val item = items[position] as? ProductsScreen.ProductsListItem.TagsItem ?: return
            holder.bind(item.tags)
        } else if (holder is ProductViewHolder) {
            val pair = items[position] as? ProductsScreen.ProductsListItem.ProductItemsPair ?: return
            // Passes twice the row index as the left product's index, so row 3 binds products 6
            // and 7. Non-product rows before it also count toward that index.
            holder.bind(pair, position*2)
        } else if (holder is RecommendationsViewHolder) {
            val item = items[position] as? ProductsScreen.ProductsListItem.RecommendationsItem ?: return
            holder.bind(item)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is BrandViewHolder) {
            // Ends the store subscription for a view leaving the screen, so icons of off-screen
            // rows stop updating.
            holder.stateSubscription.dispose()
        } else if (holder is ProductViewHolder) {
            holder.stateSubscription.dispose()
        }
    }

    /**
     * Wires the two buttons of the adult check; accepting also dispatches ConfirmAdultForProducts.
     */
    class ConfirmAdultViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(
            onPositiveButtonClicked: () -> Unit,
            onNegativeButtonClicked: () -> Unit
        ) {
            view.findViewById<TextView>(R.id.negative_text_view).setOnClickListener {
                onNegativeButtonClicked()
            }
            view.findViewById<TextView>(R.id.positive_text_view).setOnClickListener {
                onPositiveButtonClicked()
                Store.dispatch(ConfirmAdultForProducts())
            }
        }
    }

    class EuroSaleBannerHolder(view: View): RecyclerView.ViewHolder(view)

    /**
     * Action-rules banner; tapping it passes the full, untruncated rules text to the callback.
     */
    class ActionRulesHolder(
        private val view: View,
        private val viewHolderClicked: (rules: String) -> Unit
    ): RecyclerView.ViewHolder(view) {

        private lateinit var rules: String

        init {
            // Set once per holder, but it reads rules when tapped, so after a rebind it passes the
            // latest bound text.
            view.setOnClickListener {
                viewHolderClicked(rules)
            }
        }

        fun bind(rules: String) {
            this.rules = rules

            val layout = view.findViewById<LinearLayout>(R.id.free_tag_layout)
            layout.visibility = View.VISIBLE

            // Rules longer than 70 characters are cut to 70 plus "...". Then " i" is appended and
            // the final character is covered by the arrow image, so 100 characters of rules become
            // a 75-character string with the image at index 74.
            var text = rules
            if (text.length > 70) {
                text = text.substring(0, 70) + "..."
            }
            text = "$text i"

            val string = SpannableString(text)
            val drawable = ContextCompat.getDrawable(view.context, R.drawable.arrow_left)
            drawable?.setBounds(-20, 20, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val img = drawable?.let { ImageSpan(it, DynamicDrawableSpan.ALIGN_BOTTOM) }
            // The text is set only when the arrow drawable loads; otherwise the view keeps
            // whatever text it had.
            if (img != null) {
                string.setSpan(img, text.length-1, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                view.findViewById<TextView>(R.id.free_tag_text).text = string
            }

        }
    }

    /**
     * Brand header with logo, background image, optional description link and a subscribe toggle.
     */
    class BrandViewHolder(private val view: View): RecyclerView.ViewHolder(view) {

        lateinit var stateSubscription: Disposable

        fun bind(brandInfoMobile: ProductsResponse.BrandInfoMobile) {
            val logoUrl = brandInfoMobile.logo
            // With no logo URL the brand name is shown in its place; with a logo, the name appears
            // only if loading the logo fails.
            if (logoUrl.isNullOrEmpty()) {
                val logoImageView = view.findViewById<ImageView>(R.id.brand_logo_image_view)
                logoImageView.visibility = View.GONE
                val nameTextView = view.findViewById<TextView>(R.id.brand_name_text_view)
                nameTextView.visibility = View.VISIBLE
                nameTextView.text = brandInfoMobile.name
            } else {
                view.findViewById<TextView>(R.id.brand_name_text_view).visibility = View.GONE
                ImageLoader.load(
                    imageUrl = logoUrl,
                    imageView = view.findViewById(R.id.brand_logo_image_view),
                    onErrorLoadingImage = {
                        view.findViewById<TextView>(R.id.brand_name_text_view).apply {
                            visibility = View.VISIBLE
                            text = brandInfoMobile.name
                        }
                    }
                )
            }

            brandInfoMobile.backgroundImg?.let { imageUrl ->
                ImageLoader.load(imageUrl, view.findViewById(R.id.brand_background_image_view))
            }

            // The about-brand link appears only when the brand has a description; it opens the
            // description screen without arguments.
            if (brandInfoMobile.description != null) {
                view.findViewById<FrameLayout>(R.id.about_brand_frame_layout).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        MainActivity.router.to(Router.Screen.BRAND_DESCRIPTION)
                            .withAnimation(Router.Animation.FADE_IN)
                            .navigate()
                    }
                }
            } else {
                view.findViewById<FrameLayout>(R.id.about_brand_frame_layout).apply {
                    visibility = View.GONE
                }
            }

            // Runs on every store emission so the subscribe label follows changes made elsewhere.
            // observeOn the main thread is required because views are touched. The previous bind's
            // subscription ends here.
            if (::stateSubscription.isInitialized) stateSubscription.dispose()
            stateSubscription = Store.stateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    if (state.subscribedBrands.contains(brandInfoMobile.name)) {
                        view.findViewById<TextView>(R.id.subscribe_brand_text_view).text = "Подписаны"
                        view.findViewById<ImageView>(R.id.subscribe_brand_image_view)
                            .setImageResource(R.drawable.followed_icon)
                    } else {
                        view.findViewById<TextView>(R.id.subscribe_brand_text_view).text = "Подписаться"
                        view.findViewById<ImageView>(R.id.subscribe_brand_image_view)
                            .setImageResource(R.drawable.icon_subscription)
                    }
                }

            view.findViewById<FrameLayout>(R.id.subscribe_brand_frame_layout).setOnClickListener {
                // Decides by the label currently shown and updates the label and icon immediately,
                // without waiting for the store's next emission.
                if (view.findViewById<TextView>(R.id.subscribe_brand_text_view).text == "Подписаны") {
                    Store.dispatch(RemoveSubscribedBrand(brandInfoMobile.name))
                    view.findViewById<TextView>(R.id.subscribe_brand_text_view).text = "Подписаться"
                    view.findViewById<ImageView>(R.id.subscribe_brand_image_view)
                        .setImageResource(R.drawable.icon_subscription)
                } else {
                    Store.dispatch(AddSubscribedBrand(brandInfoMobile.name))
                    view.findViewById<TextView>(R.id.subscribe_brand_text_view).text = "Подписаны"
                    view.findViewById<ImageView>(R.id.subscribe_brand_image_view)
                        .setImageResource(R.drawable.followed_icon)
                }
            }
        }
    }

    class TagsViewHolder(private val view: View): RecyclerView.ViewHolder(view) {

        /**
         * A new TagsRecyclerAdapter is made on every bind, since that adapter's list is fixed once
         * created.
         */
        fun bind(tags: List<ProductsScreen.ProductsTag>) {
            view.findViewById<RecyclerView>(R.id.tags_recycler_view).apply {
                adapter = TagsRecyclerAdapter(tags)
            }
        }
    }

    /**
     * One list row holding two product cards, left and right; the right card may be absent.
     */
    class ProductViewHolder(
        private val view: View,
        private val viewHolderLongClicked: (product: Product) -> Unit,
        private val isThirdPrice: Boolean,
        private var popupWindow: PopupWindow?,
        private val productAddedToCart: (product: Product) -> Unit,
    ): RecyclerView.ViewHolder(view) {

        private var item: ProductsScreen.ProductsListItem.ProductItemsPair? = null

        /**
         * Recreated on each bind and also stored in stateSubscription. Disposing that one handle,
         * on recycle or on the next bind, ends the store subscriptions of both cards.
         */
        private var subscriptions = CompositeDisposable()

        lateinit var stateSubscription: Disposable

        @SuppressLint("CheckResult", "SetTextI18n")
        fun bind(item: ProductsScreen.ProductsListItem.ProductItemsPair, position: Int) {
            this.item = item
            // The old subscription is disposed before it is replaced, so a rebound holder never
            // keeps updating the views of its previous products.
            if (::stateSubscription.isInitialized) stateSubscription.dispose()
            subscriptions = CompositeDisposable()
            stateSubscription = subscriptions
            bindProduct(view.findViewById(R.id.left_product_view), item.leftProduct, true, productAddedToCart, position)
            item.rightProduct?.let { rightProduct ->
                bindProduct(view.findViewById(R.id.right_product_view), rightProduct, false, productAddedToCart, position+1)
            }
            // A missing right product is made INVISIBLE rather than GONE, so the left card keeps
            // its half-width place.
            view.findViewById<View>(R.id.right_product_view).visibility =
                if (item.rightProduct == null) View.INVISIBLE else View.VISIBLE
        }

        @SuppressLint("CheckResult", "SetTextI18n")
        private fun bindProduct(view: View, product: Product, isLeft: Boolean, productAddedToCart: (product: Product) -> Unit, position: Int) {
            // Loaded with RGB_565 and a placeholder. The transition names carry the sku number and
            // match the shared elements passed when the card is opened.
            product.imgSrc?.let { imageUrl ->
                ImageLoader.load(
                    imageUrl = imageUrl,
                    imageView = view.findViewById(R.id.ivIconItem),
                    placeholderResId = R.mipmap.placeholder_searsh_catalog,
                    config = Bitmap.Config.RGB_565
                )
                view.findViewById<ImageView>(R.id.ivIconItem).transitionName = "product_image_${product.skuNumber}"
            }

            view.findViewById<View>(R.id.shadow_background_view).visibility = View.VISIBLE

            val priceView = view.findViewById<PriceView>(R.id.price_view)
            // Tapping the third price dismisses and forgets the current tooltip before showing a
            // new one. shouldAccentEuroSale is the negation of the store's euroSale flag read at
            // bind time.
            priceView.setProduct(
                product = product,
                onThirdPriceClicked = {
                    popupWindow?.dismiss()
                    popupWindow = null
                    showTooltip(view, product.appliedDiscounts, isLeft)
                },
                shouldAccentEuroSale = !Store.state.productsScreen.euroSale
            )

            view.findViewById<TextView>(R.id.tv_name).text = product.name
            view.findViewById<TextView>(R.id.tv_name).transitionName = "product_name_${product.skuNumber}"
            view.findViewById<TextView>(R.id.tvNameItem).text = product.brand
            view.findViewById<TextView>(R.id.tvNameItem).transitionName = "product_brand_${product.skuNumber}"

            // Starts with the not-in-cart icon; the subscription below switches it whenever the
            // basket contains this sku.
            view.findViewById<ImageView>(R.id.cart_image_view).setImageDrawable(
                ResourcesCompat.getDrawable(view.resources,R.drawable.add_to_cart_products_screen,null))

            subscriptions.add(Store.stateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    if (state.favoriteProducts.isFavorite(product)) {
                        view.findViewById<ImageView>(R.id.fav_icon).apply {
                            setImageResource(R.drawable.heart_enabled)
                        }
                    } else {
                        view.findViewById<ImageView>(R.id.fav_icon).apply {
                            setImageResource(R.drawable.heart_disabled)
                        }
                    }
                    view.findViewById<ImageView>(R.id.cart_image_view).setImageDrawable(
                        ResourcesCompat.getDrawable(view.resources, R.drawable.add_to_cart_products_screen, null))
                    state.baseResponse?.account?.basket?.products?.forEach { basket ->
                        if (basket.skuNumber == product.skuNumber) {
                            view.findViewById<ImageView>(R.id.cart_image_view).setImageDrawable(
                                ResourcesCompat.getDrawable(
                                    view.resources,
                                    R.drawable.added_to_cart_products_screen,
                                    null
                                )
                            )
                        }
                    }
                })

            view.findViewById<ImageView>(R.id.fav_icon).setOnClickListener {
                // Toggles favorites under the "all_sizes" key checked by isFavorite. The tracking
                // event is sent only when the product has a first item with a variant code.
                if (Store.state.favoriteProducts.isFavorite(product)) {
                    Store.dispatch(RemoveProductFromFavorites(FavoriteProduct(product.skuNumber, "all_sizes")))
                    product.items.firstOrNull()?.variantCode?.let { variantCode ->
                        DynamicYieldService.productUnfavoredEvent(product.skuNumber, variantCode)
                    }
                } else {
                    Store.dispatch(AddProductToFavorites(FavoriteProduct(product.skuNumber, "all_sizes")))
                    product.items.firstOrNull()?.variantCode?.let { variantCode ->
                        DynamicYieldService.productFavoredEvent(product.skuNumber, variantCode)
                    }
                }
            }

            // Only touched when the remote flag is on; otherwise the button keeps the visibility
            // it had from the layout or a previous bind.
            if (Store.state.remoteParameters.similarColors) {
                view.findViewById<ImageView>(R.id.different_colors_image_button).visibility =
                    if (product.otherColors.isNullOrEmpty()) View.GONE
                    else View.VISIBLE
            }

            if (product.status.isNullOrEmpty()) {
                view.findViewById<LinearLayout>(R.id.llSoldOut).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.llReserved).visibility = View.GONE
            } else {
                // "sold" shows the sold-out badge and "reserved" shows the reserved badge. Any
                // other status, or none, hides both.
                when (product.status) {
                    "sold" -> {
                        view.findViewById<LinearLayout>(R.id.llSoldOut).visibility = View.VISIBLE
                        view.findViewById<LinearLayout>(R.id.llReserved).visibility = View.GONE
                    }
                    "reserved" -> {
                        view.findViewById<LinearLayout>(R.id.llSoldOut).visibility = View.GONE
                        view.findViewById<LinearLayout>(R.id.llReserved).visibility = View.VISIBLE
                    }
                    else -> {
                        view.findViewById<LinearLayout>(R.id.llSoldOut).visibility = View.GONE
                        view.findViewById<LinearLayout>(R.id.llReserved).visibility = View.GONE
                    }
                }
            }

            popupNestedScrollDismiss()

            setTags(view, product, product.labels, product.discountRate)

            Label.setVisibility(
                ivDiamond = view.findViewById(R.id.iv_diamond),
                tvExpressDelivery = view.findViewById(R.id.tv_express_delivery),
                tvPriceGuarantee = view.findViewById(R.id.tv_price_guarantee),
                tvExclusive = view.findViewById(R.id.tv_exclusive),
                tvImmunity = view.findViewById(R.id.tv_immunity),
                product = product
            )

            setSizes(
                view.findViewById(R.id.tv_size),
                view.findViewById(R.id.tv_size_additional),
                view.findViewById(R.id.tv_name),
                product
            )
            view.setOnClickListener {
                FirebaseCrashlytics.getInstance().setCustomKey("open_product_from", "ProductsRecyclerAdapter")
                // Logs next_product_selected when the tapped position is adjacent to the last
                // opened one, e.g. 6 then 7, but not 6 then 8. The new position is then stored
                // before navigating with the three shared elements.
                if (LastOpenedProduct.position != -1 && abs(LastOpenedProduct.position - position) == 1) {
                    FirebaseAnalytics.getInstance(view.context).logEvent("next_product_selected", null)
                }
                LastOpenedProduct.position = position
                MainActivity.router
                    .to(Router.Screen.PRODUCT)
                    .withArguments(ProductCardFragmentArguments.fromProduct(product))
                    .withSharedElement(Router.SharedElements(listOf(
                        view.findViewById<ImageView>(R.id.ivIconItem) to view.findViewById<ImageView>(R.id.ivIconItem).transitionName,
                        view.findViewById<TextView>(R.id.tv_name) to view.findViewById<TextView>(R.id.tv_name).transitionName,
                        view.findViewById<TextView>(R.id.tvNameItem) to view.findViewById<TextView>(R.id.tvNameItem).transitionName,
                    )))
                    .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                    .navigate()
            }

            // The long press is consumed so it does not also count as a click.
            view.setOnLongClickListener {
                viewHolderLongClicked(product)
                return@setOnLongClickListener true
            }

            // The cart button exists only when the remote flag is on; tapping it hands the product
            // to the fragment's add-to-cart handler.
            val addToCartOnProductsScreenEnabled = Store.state.remoteParameters.addToCartOnProductsScreenEnabled
            if (addToCartOnProductsScreenEnabled) {
                view.findViewById<ImageView>(R.id.cart_image_view).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.cart_image_view)
                    .setOnClickListener {
                        productAddedToCart(product)
                    }
            } else {
                view.findViewById<ImageView>(R.id.cart_image_view).visibility = View.GONE
            }

        }

        /**
         * Fills the size line from sizes with stock, showing at most six. Products without sizes
         * hide it, and one-size products get the one-size label; the count beyond six goes to the
         * extra view. Eight available sizes give "36 37 38 39 40 41 " plus an extra label with the
         * count 2.
         */
        private fun setSizes(
            sizesTextView: TextView,
            additionalSizesTextView: TextView,
            nameTextView: TextView,
            product: Product
        ) {
            // Hidden by default and shown below only when there are more than six sizes.
            additionalSizesTextView.visibility = View.INVISIBLE

            //установка отступа названия товара в карточке (для товаров который не имеют размеров)
            val isHideSize = isHideSize(product)
            setIndent(nameTextView, isHideSize)

            if (isHideSize) {
                sizesTextView.findViewById<TextView>(R.id.tv_size).visibility = View.GONE
                additionalSizesTextView.visibility = View.GONE
                return
            } else {
                if (isHideSize(product)) {
                    sizesTextView.visibility = View.INVISIBLE
                    return
                }
            }

            val productSizes = getProductSizes(product)
            // When no item is in stock the list is empty and the visible size text ends up blank.
            sizesTextView.visibility = View.VISIBLE

            //если это "ONE SIZE", устанавливаем 'без размера' и завершаем работу метода
            if (product.isShouldShowOneSize) {
                sizesTextView.text = "Без размера"
                return
            }

            val sizesBuilder = StringBuilder()

            //устанавливаем первые 6 размеров
            for (i in 0..5) {
                if (i >= productSizes.size || i >= 6) {
                    break
                }

                sizesBuilder.append(productSizes[i])
                // A space follows each size that is not the last overall, so with more than six
                // sizes the sixth also gets a trailing space.
                if (i < productSizes.size - 1) {
                    sizesBuilder.append(" ")
                }
            }
            sizesTextView.text = sizesBuilder.toString()

            //если есть дополнительные размеры, их количество высчитывается, как количество сссайзов-6
            if (productSizes.size > 6) {
                val additionalSizes = productSizes.size - 6
                val resultAdditionalSizesText = String.format(Locale.ROOT, "ещё %s", additionalSizes)
                additionalSizesTextView.visibility = View.VISIBLE
                additionalSizesTextView.text = resultAdditionalSizesText
            }
        }

        /**
         * Keeps item order and any repeated size names.
         */
        private fun getProductSizes(product: Product): List<String> {
            val productSizes: MutableList<String> = mutableListOf()
            for (productItem in product.items) {
                //берем размер только если количество доступных товаров этого размера больше 0
                if (productItem.available > 0) {
                    productSizes.add(productItem.size)
                }
            }
            return productSizes
        }

        private fun setIndent(textView: TextView, isIndent: Boolean) {
            // Adds an 8 dp bottom margin under the name for size-less products, 0 otherwise; the
            // cast requires a RelativeLayout parent.
            val params = textView.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, if (isIndent) ViewUtils.dpToPx(8) else 0)
            textView.layoutParams = params
        }

        private fun isHideSize(product: Product): Boolean {
            // Parsed as (isNoSize && !isShouldShowOneSize) || items empty. A no-size product
            // flagged to show one size, with one item, therefore keeps its size line.
            return product.isNoSize && !product.isShouldShowOneSize || product.items.size <= 0
        }

        @Suppress("UNUSED")
        private fun isThirdPrice(product: Product): Boolean =
            product.appliedDiscounts != null && product.appliedDiscounts.size > 1

        private fun showTooltip(view: View, appliedDiscounts: List<AppliedDiscount>?, isLeft: Boolean) {
            // Nothing happens while a tooltip is showing, outside an Activity context, or when
            // there are no discounts.
            if (popupWindow != null && popupWindow!!.isShowing) return
            val context = view.context
            if (context is Activity) {
                if (appliedDiscounts == null || appliedDiscounts.isEmpty()) return
                val list: List<String> = Popup.getTextList(appliedDiscounts)
                // The tooltip is anchored to the third-price text and opens toward the card's
                // inner side: TOP_START for the left card, TOP_END for the right. It is stored as
                // a tag on the row view so onStop can dismiss it.
                popupWindow = Popup.createAndShow(
                    context,
                    if (isLeft) {
                        Popup.Type.TOP_START
                    } else {
                        Popup.Type.TOP_END
                    },
                    view.findViewById<PriceView>(R.id.price_view).findViewById(R.id.third_price_text_view),
                    null, *list.toTypedArray()
                )
                itemView.setTag(R.id.price_view, popupWindow)
            }
        }

        @SuppressLint("RestrictedApi")
        private fun popupNestedScrollDismiss() {
            val location = IntArray(2)
            popupWindow?.apply {
                contentView.getLocationOnScreen(location)
                if (location[1] <= 72) dismiss()
            }
        }

        private fun setTags(view: View, product: Product, tags: List<String>, discountRate: Float) {
            // The tag row shows when there is at least one label or a positive discount.
            if (tags.isNotEmpty() || discountRate > 0) {
                view.findViewById<LinearLayout>(R.id.tags_layout_3).visibility = View.VISIBLE
            } else {
                view.findViewById<LinearLayout>(R.id.tags_layout_3).visibility = View.GONE
            }

            if (tags.isNotEmpty()) {
                // Only the first two labels are considered. Each is shown only if Product.Labels
                // recognises its upper-cased text, so "new" is looked up as "NEW".
                if (Product.Labels.findLabel(tags[0].uppercase(Locale.ROOT)) == null) {
                    view.findViewById<TextView>(R.id.first_tag_3).visibility = View.GONE
                } else {
                    displayLabel(
                        Product.Labels.findLabel(tags[0].uppercase(Locale.ROOT))!!,
                        view.findViewById(R.id.first_tag_3))
                    view.findViewById<TextView>(R.id.first_tag_3).visibility = View.VISIBLE
                }
            } else view.findViewById<TextView>(R.id.first_tag_3).visibility = View.GONE

            if (tags.size >= 2) {
                if (Product.Labels.findLabel(tags[1].uppercase(Locale.ROOT)) == null) {
                    view.findViewById<TextView>(R.id.second_tag_3).visibility = View.GONE
                } else {
                    displayLabel(
                        Product.Labels.findLabel(tags[1].uppercase(Locale.ROOT))!!,
                        view.findViewById(R.id.second_tag_3)
                    )
                    view.findViewById<TextView>(R.id.second_tag_3).visibility = View.VISIBLE
                }
            } else view.findViewById<TextView>(R.id.second_tag_3).visibility = View.GONE

            // The discount is shown truncated to a whole number, so 35.7 becomes "-35%". The
            // background changes only when the remote euroSale flag is on and the product type is
            // "euro".
            if (discountRate > 0) {
                view.findViewById<TextView>(R.id.discount).apply {
                    setBackgroundColor(
                        if (Store.state.remoteParameters.euroSale && product.productType == "euro") {
                            Color.parseColor("#478FC5")
                        } else {
                            view.resources.getColor(R.color.ixravel_primary)
                        }
                    )
                    text = "-${product.discountRate.toInt()}%"
                    visibility = View.VISIBLE
                }
            } else {
                view.findViewById<TextView>(R.id.discount).visibility = View.GONE
            }
        }

        private fun displayLabel(label: Product.Labels, labelTextView: TextView) {
            // Luxe always uses the alternative text; Premium uses it only when the remote isTagRus
            // flag is on.
            if (label.value == "Luxe" || (label.value == "Premium" && Store.state.remoteParameters.isTagRus)) {
                labelTextView.text = label.altValue
            } else {
                labelTextView.text = label.value
            }
            labelTextView.setTextColor(Color.BLACK)
            labelTextView.setBackgroundColor(Color.parseColor("#e5f5f5f5"))
        }
    }

    class RecommendationsViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        private var item: ProductsScreen.ProductsListItem.RecommendationsItem? = null

        /**
         * Each bind builds a new recommendations adapter over a mutable copy of the products. A
         * tap opens the product card with only its sku number.
         */
        fun bind(item: ProductsScreen.ProductsListItem.RecommendationsItem) {
            this.item = item

            view.findViewById<RecyclerView>(R.id.catalogRecommendationsList).apply {
                adapter = DYCatalogProductsRecyclerAdapter(item.products.toMutableList(), item.widgetId) { product ->
                    MainActivity.router
                        .to(Router.Screen.PRODUCT)
                        .withArguments(ProductCardFragmentArguments(product.skuNumber))
                        .withAnimation(Router.Animation.SLIDE_FROM_RIGHT)
                        .navigate()
                }
            }
        }

    }

}

/**
 * Distinct ids returned by getItemViewType and switched on in onCreateViewHolder; each must differ
 * from the others.
 */
private const val CONFIRM_ADULT_HOLDER_TYPE = 0x1

private const val EURO_SALE_BANNER_HOLDER_TYPE = 0x2

private const val ACTION_RULES_HOLDER_TYPE = 0x3

private const val BRAND_HOLDER_TYPE = 0x4

private const val TAGS_HOLDER_TYPE = 0x5

private const val PRODUCT_HOLDER_TYPE = 0x6

private const val RECOMMENDATIONS_HOLDER_TYPE = 0x7

/**
 * Membership test using the "all_sizes" key, the same key this file and the swipe controller use
 * when adding or removing favorites.
 */
internal fun Set<FavoriteProduct>.isFavorite(product: Product) =
    contains(FavoriteProduct(product.skuNumber, "all_sizes"))
