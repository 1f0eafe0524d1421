/*
 * Shows a brand page built from the store's products response. On each start, a fragment with no
 * arguments renders the current store state at once. With saved filter parameters, it shows a
 * loading bar, subscribes to the store and dispatches FetchProducts, then renders the first state
 * whose brand name matches the requested brand or query. Rendering turns the response into a flat
 * list of BrandItem rows for BrandRecyclerAdapter, then writes the store's filter parameters back
 * into the arguments for the next start.
 */
package ru.ixravel.android.screens.brand

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import ru.ixravel.android.MainActivity
import ru.ixravel.android.R
import ru.ixravel.android.models.Block
import ru.ixravel.android.network.responses.ProductsResponse
import ru.ixravel.android.redux.State
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.FetchProducts
import ru.ixravel.android.redux.action.OpenBrandDescription
import ru.ixravel.android.screens.ImageLoader
import ru.ixravel.android.screens.brand.adapter.BrandItem
import ru.ixravel.android.screens.brand.adapter.BrandRecyclerAdapter
import ru.ixravel.android.screens.brand.adapter.models.Banner
import ru.ixravel.android.screens.brand.adapter.models.BrandCollection
import ru.ixravel.android.screens.brand.adapter.models.DescriptionBrand
import ru.ixravel.android.screens.brand.adapter.models.Link
import ru.ixravel.android.screens.filter.FilterParameters
import ru.ixravel.android.utils.ViewUtils
import ru.ixravel.android.widgets.LoadingProgressBar

/**
 * Bundle key that fetchFilterParameters reads and saveFilterParameters writes.
 */
private const val FILTER_PARAMETERS_KEY = "filter_parameters"

class BrandFragment : Fragment(R.layout.fragment_brand) {

    /**
     * Store subscription used while waiting for products. It is null before the first fetch and is
     * disposed on the first matching state or on stop.
     */
    private var stateSubscription: Disposable? = null

    override fun onStart() {
        super.onStart()
        // Runs on every start, so coming back to this fragment fetches again with the parameters
        // saved by the last render.
        fetchFilterParameters()
    }

    override fun onStop() {
        // Disposing here keeps a pending wait from touching the view after stop. The next start
        // subscribes anew.
        stateSubscription?.dispose()
        super.onStop()
    }

    private fun fetchFilterParameters() {
        // A bundle that has no filter parameters returns here and renders nothing.
        val arguments = arguments ?: return displayBrand(Store.state)
        val filterParameters = arguments.getParcelable<FilterParameters>(FILTER_PARAMETERS_KEY) ?: return

        val loadingProgressBar = requireView().findViewById<LoadingProgressBar>(R.id.loading_progress_bar)
        loadingProgressBar.visibility = View.VISIBLE

        // Subscribing before the dispatch lets the state produced by the fetch reach this handler.
        // The handler ignores emissions while stateSubscription is still null, such as one sent
        // during subscribe itself, and also ignores them once it is disposed.
        stateSubscription = Store.stateObservable.subscribe { nextState ->
            if (stateSubscription?.isDisposed != false) return@subscribe

            // Wait until the state holds the products of the requested brand or query
            val receivedBrandName = nextState.productsResponse?.brandInfoMobile?.name
            // A null brand list or query becomes false, which no name can equal, and a null
            // received name matches nothing. For example, brand ["X"] matches a response whose
            // brand name is "X".
            val fetchedBrandAndQueryEquals = (receivedBrandName == (filterParameters.brand?.get(0) ?: false)
                    || receivedBrandName == (filterParameters.query ?: false))
            if (!fetchedBrandAndQueryEquals) return@subscribe

            // Only the first matching state is rendered; later store changes do not re-render the
            // page.
            stateSubscription?.dispose()

            val loadingProgressBar = requireView().findViewById<LoadingProgressBar>(R.id.loading_progress_bar)
            loadingProgressBar.visibility = View.GONE

            displayBrand(nextState)
        }

        Store.dispatch(FetchProducts(filterParameters))
    }

    private fun displayBrand(state: State) {
        setupToolbar()

        state.productsResponse?.let { productsResponse ->
            val brandItems = ArrayList<BrandItem>()

            productsResponse.brandInfoMobile?.let { brandInfoMobile ->
                val brandName = brandInfoMobile.name
                // Dispatched on every render whose response has brand info.
                Store.dispatch(OpenBrandDescription(brandName))
                setupBrandLogo(brandInfoMobile)
                // The description row comes first and gets the whole primaryBrandBanners list.
                brandItems += BrandItem.DescriptionItem(
                    descriptionBrand = DescriptionBrand(
                        name = brandName,
                        description = brandInfoMobile.description,
                        primaryBrandBanners = productsResponse.primaryBrandBanners
                    )
                )
            }

            productsResponse.topCategoriesBrandBanners?.let { topCategoriesBrandBanners ->
                if (topCategoriesBrandBanners.isNotEmpty()) {
                    brandItems += BrandItem.CategoriesItem(topCategoriesBrandBanners)
                }
            }

            productsResponse.primaryBrandBanners?.let { primaryBrandBanners ->
                val banners = ArrayList<Banner>()
                // The first primary banner is skipped because the description row already has it.
                // Three banners give a BannersItem with the last two, and a single banner gives no
                // row.
                primaryBrandBanners.forEachIndexed { index, banner ->
                    if (index > 0) banners += banner
                }
                if (banners.isNotEmpty()) {
                    brandItems += BrandItem.BannersItem(banners)
                }
            }

            // Each block becomes a collection row in source order.
            productsResponse.constructorBlocks?.forEach { block ->
                addNewBrandCollection(brandItems, block)
            }

            // Added on every render that has a response, even when no link rows follow.
            brandItems.add(BrandItem.SeparatorItem())

            productsResponse.mainLink?.let { mainLink ->
                val mainLinkName = mainLink.mainLinkName
                val mainLinkLink = mainLink.mainLinkLink
                if (!mainLinkName.isNullOrEmpty() && !mainLinkLink.isNullOrEmpty()) {
                    // The main link takes position 0, and constructor links take their index plus
                    // 1. Links [a, b, c] with b incomplete therefore get positions 1 and 3.
                    brandItems += BrandItem.LinkItem(0, mainLinkName, Link(mainLinkLink))
                }
            }

            productsResponse.constructorLinks?.forEachIndexed { index, constructorLink ->
                if (constructorLink.categoryName != null && constructorLink.categoryLink != null) {
                    val categoryName = constructorLink.categoryName
                    val categoryLink = constructorLink.categoryLink!!
                    brandItems += BrandItem.LinkItem(index + 1, categoryName, Link(categoryLink))
                }
            }

            val brandRecyclerView = requireView().findViewById<RecyclerView>(R.id.brands_recycler_view)
            brandRecyclerView.adapter = BrandRecyclerAdapter(brandItems)

            // Saves the store's current parameters, not the ones read from the arguments.
            saveFilterParameters(Store.state)
        }
    }

    private fun addNewBrandCollection(brandItems: ArrayList<BrandItem>, block: Block) {
        // A block without collectionProducts adds no row. Its image and link may be null.
        block.collectionProducts?.let { collectionProducts ->
            brandItems += BrandItem.CollectionItem(
                BrandCollection(
                        mainImage = block.constructorBlock?.imageSrc,
                        name = block.collectionName,
                        products = collectionProducts,
                        link = block.constructorBlock?.collectionLink?.let { Link(it) }
                )
            )
        }
    }

    /**
     * Shows either the logo image or the brand name text and hides the other.
     */
    private fun setupBrandLogo(brandInfoMobile: ProductsResponse.BrandInfoMobile) {
        if (brandInfoMobile.logo != null) {
            val logoImageView = requireView().findViewById<ImageView>(R.id.brand_logo_image_view)
            logoImageView.visibility = View.VISIBLE
            ImageLoader.load(brandInfoMobile.logo!!, requireView().findViewById(R.id.brand_logo_image_view))
            val brandNameTextView = requireView().findViewById<TextView>(R.id.brand_name_text_view)
            brandNameTextView.visibility = View.GONE
        } else {
            val brandNameTextView = requireView().findViewById<TextView>(R.id.brand_name_text_view)
            brandNameTextView.visibility = View.VISIBLE
            brandNameTextView.text = brandInfoMobile.name
            val logoImageView = requireView().findViewById<ImageView>(R.id.brand_logo_image_view)
            logoImageView.visibility = View.GONE
        }
    }

    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        ViewCompat.setElevation(toolbar, ViewUtils.dpToPx(4).toFloat())

        toolbar.setNavigationIcon(R.drawable.ic_back_arrow)
        // When router is null, tapping back does nothing.
        toolbar.setNavigationOnClickListener { MainActivity.router?.back() }
    }

    private fun saveFilterParameters(state: State) {
        // Reuses the existing bundle when there is one, so its other entries are kept.
        val arguments = arguments ?: Bundle()
        arguments.putParcelable(FILTER_PARAMETERS_KEY, state.filterParameters)
        setArguments(arguments)
    }
}
