/*
 * Holds a brand's name, an optional description and an optional list of banners.
 */
package ru.ixravel.android.screens.brand.adapter.models

class DescriptionBrand(
    val name: String,
    val description : String?,
    val primaryBrandBanners: List<Banner>?)
