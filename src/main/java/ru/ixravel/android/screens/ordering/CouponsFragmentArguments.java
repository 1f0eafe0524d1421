/*
 * Holds the values that open the coupons screen: the coupon list, the id of the coupon to show as
 * selected, and whether tapping a row selects it. CouponsFragment.newInstance copies them into the
 * fragment's argument bundle.
 */
package ru.ixravel.android.screens.ordering;

import java.util.ArrayList;

import ru.ixravel.android.models.ordering.Coupon;
import ru.ixravel.android.screens.Router;

public final class CouponsFragmentArguments implements Router.Arguments {
    private final ArrayList<Coupon> coupons;
    private final String selectCouponId;
    private final boolean couponsSelectable;

    public CouponsFragmentArguments(final ArrayList<Coupon> coupons, final String selectCouponId, final boolean couponsSelectable) {
        this.coupons = coupons;
        this.selectCouponId = selectCouponId;
        this.couponsSelectable = couponsSelectable;
    }

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }

    /* package */String getSelectCouponId() {
        return selectCouponId;
    }

    /* package */boolean isCouponsSelectable() {
        return couponsSelectable;
    }
}
