/*
 * Gson model for optional referral data: a promo code, its percent, and a reward percent with a
 * maximum value; every property is a nullable var.
 */
package ru.ixravel.android.network.responses

import com.google.gson.annotations.SerializedName

class ReferralResponse(@SerializedName("referralData") var referralData: ReferralData?) {
    class ReferralData (@SerializedName("promoCode") var promoCode: String?,
                        @SerializedName("promoCodePercent") var promoCodePercent: Int?,
                        @SerializedName("rewardPercent") var rewardPercent: Int?,
                        @SerializedName("rewardMaxValue") var rewardMaxValue: Int?)
}
