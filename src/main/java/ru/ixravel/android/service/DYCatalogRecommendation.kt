/*
 * Holds one fetched recommendation widget: its products, the position to insert it at, and its
 * widget id.
 */
package ru.ixravel.android.service

data class DYCatalogRecommendation(val products: List<DYProduct>,
                                   val position: Int,
                                   val widgetId: String)
