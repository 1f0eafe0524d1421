package ru.ixravel.android.redux

import ru.ixravel.android.redux.temp.CheckoutOrderButtonPosition
import ru.ixravel.android.redux.temp.ProductCardRecommendationProvider
import ru.ixravel.android.redux.temp.RemoteParameters
import ru.ixravel.android.screens.main.model.MainCategory
import ru.ixravel.android.screens.main.model.MainScreen
import ru.ixravel.android.screens.other.model.ImageScreen
import ru.ixravel.android.screens.products.model.ProductsScreen

/**
 * Every value is bound by position. Adding, removing or reordering a State field means changing
 * this list at the same index, or the values shift into the wrong fields.
 */
fun createDefaultState(): State {
    // RemoteParameters is positional too. Its first argument is one pipe-separated string, and the
    // 7 and text values fill fixed slots.
    return State(
        null, null, null, null, null,
        MainCategory.FEMALE,
        MainScreen(false, false, 0L),
        null, null, null,
        false,
        null,
        ProductsScreen(false, false, ProductsScreen.DisplayMode.STANDARD, emptyList(), null, false, false, null),
        false, false,
        null,
        false, false,
        null,
        false,
        null, null, null, null,
        emptyList(),
        null,
        RemoteParameters(
            "sales|brands|lottery|banner|look|promo|blog|reg|recommendations|recent",
            false, false, false, false, false, false, false, false, false, false, false, false, false,
            CheckoutOrderButtonPosition.BOTTOM,
            ProductCardRecommendationProvider.IXRAVEL,
            false, false, false, false,
            7,
            "Search reco ID strategy",
            "Search reco Title",
            "",
            ""
        ),
        emptySet(),
        null, null, null, null, null,
        false, false,
        ImageScreen(null),
        null,
        false,
        null,
        false,
        0L, 0L,
        false,
        null,
        false,
        null, null, null, null
    )
}
