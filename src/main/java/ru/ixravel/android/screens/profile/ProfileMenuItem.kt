/*
 * Models a profile menu as a sealed set of row variants, each holding just its own data: a
 * drawable resource id, texts, a count or amount, and click callbacks. A `when` over
 * ProfileMenuItem can therefore be exhaustive, so a new variant must be handled wherever one is
 * used.
 */
package ru.ixravel.android.screens.profile

import androidx.annotation.DrawableRes

sealed class ProfileMenuItem {

    /**
     * Spacer with no text or callback; heightDp is not range-checked here.
     */
    data class Space(val heightDp: Int) : ProfileMenuItem()

    /**
     * Data-class equality also compares the action lambdas, usually by reference, so equal fields
     * with separately created lambdas are unequal.
     */
    data class Orders(
        @DrawableRes val iconResId: Int,
        val title: String,
        val number: Int,
        val action: () -> Unit
    ) :
        ProfileMenuItem()

    data class Coupons(
        @DrawableRes val iconResId: Int,
        val title: String,
        val number: Int,
        val action: () -> Unit
    ) :
        ProfileMenuItem()

    /**
     * Carries amount rather than number.
     */
    data class Discount(
        @DrawableRes val iconResId: Int,
        val title: String,
        val amount: Int,
        val action: () -> Unit
    ) :
        ProfileMenuItem()

    data class Referral(
        @DrawableRes val iconResId: Int,
        val title: String,
        val action: () -> Unit
    ) : ProfileMenuItem()

    data class Brands(
        @DrawableRes val iconResId: Int,
        val title: String,
        val number: Int,
        val action: () -> Unit
    ) :
        ProfileMenuItem()

    data class Shops(
        @DrawableRes val iconResId: Int,
        val title: String,
        val subtitle: String,
        val action: () -> Unit
    ) :
        ProfileMenuItem()

    data class Support(
        @DrawableRes val iconResId: Int,
        val title: String,
        val subtitle: String,
        val action: () -> Unit
    ) : ProfileMenuItem()

    data class Share(
        @DrawableRes val iconResId: Int,
        val title: String,
        val subtitle: String,
        val action: () -> Unit
    ) : ProfileMenuItem()

    /**
     * Only variant with no icon and two callbacks; closeClick receives a ProfileMenuItem, unlike
     * every other callback.
     */
    data class Update(
        val title: String,
        val subtitle: String,
        val closeClick: (ProfileMenuItem) -> Unit,
        val updateClick: () -> Unit
    ) : ProfileMenuItem()

}
