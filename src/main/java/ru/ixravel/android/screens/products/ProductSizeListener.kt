/*
 * Handles the size bottom sheet's callbacks on the products screen and turns each user choice into
 * navigation or a Store action. A tap on the size table goes through the shared router. A size tap
 * adds the listener's own product to the cart. Toggling a favourite instead uses the product held
 * in Store state for size selection, not the product passed to the constructor.
 */
package ru.ixravel.android.screens.products

import ru.ixravel.android.MainActivity
import ru.ixravel.android.models.FavoriteProduct
import ru.ixravel.android.models.Product
import ru.ixravel.android.redux.Store
import ru.ixravel.android.redux.action.AddProductToCartFromProductsScreen
import ru.ixravel.android.redux.action.AddProductToFavorites
import ru.ixravel.android.redux.action.RemoveProductFromFavorites
import ru.ixravel.android.screens.Router
import ru.ixravel.android.screens.product.model.ProductSize
import ru.ixravel.android.screens.product.view.main.ProductSizeBottomSheetDialogFragment
import ru.ixravel.android.screens.product.view.tardis.TardisSize

internal class ProductSizeListener(private val product: Product): ProductSizeBottomSheetDialogFragment.Listener {
    override fun onClickSizeTable() {
        MainActivity.router.to(Router.Screen.SIZE_TABLE).navigate()
    }

    override fun onClickProductSize(productSize: ProductSize) {
        // The sheet supplies only the size code; the sku and price come from the product given at
        // construction.
        Store.dispatch(AddProductToCartFromProductsScreen(product.skuNumber, productSize.code, product.price))
    }

    override fun onTardisHintDisplayed() {
        TODO("Not yet implemented")
    }

    override fun onClickTardis(tardisSizes: List<TardisSize>?) {
        TODO("Not yet implemented")
    }

    override fun onFavorProductSize(fragment: ProductSizeBottomSheetDialogFragment?, favoredProductSize: ProductSize) {
        // If Store state holds no product for size selection, the tap does nothing.
        Store.state.productForSizeSelection?.let {
            // A favourite is keyed by sku plus size code, so an existing pair is removed and a new
            // one added, and a repeat tap toggles it; contains relies on equals matching this
            // fresh instance to the stored one.
            if (Store.state.favoriteProducts.contains(FavoriteProduct(it.skuNumber, favoredProductSize.code))) {
                Store.dispatch(RemoveProductFromFavorites(FavoriteProduct(it.skuNumber, favoredProductSize.code)))
            } else {
                Store.dispatch(AddProductToFavorites(FavoriteProduct(it.skuNumber, favoredProductSize.code)))
            }
        }
    }
}
