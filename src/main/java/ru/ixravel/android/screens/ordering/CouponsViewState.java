/*
 * Holds one immutable snapshot of the coupon screen: the coupon list, the creating and loading
 * flags, and an error message where the empty string means none. Each reduce method copies the
 * other three fields into a new instance and replaces one field. A chain such as
 * reduceCreatingCoupon(false).reduceLoading(false) therefore leaves the original snapshot
 * unchanged.
 */
package ru.ixravel.android.screens.ordering;

import java.util.List;

import ru.ixravel.android.models.ordering.Coupon;

final class CouponsViewState {

    /**
     * Only the reference is passed on, so snapshots made by the reduce methods other than
     * reduceCoupons share the same list object.
     */
    private final List<Coupon> coupons;
    private final boolean creatingCoupon;
    private final boolean loading;
    private final String errorMessage;

    CouponsViewState(List<Coupon> coupons,
                     boolean creatingCoupon,
                     boolean loading,
                     String errorMessage
    ) {
        this.coupons = coupons;
        this.creatingCoupon = creatingCoupon;
        this.loading = loading;
        this.errorMessage = errorMessage;
    }

    List<Coupon> getCoupons() {
        return coupons;
    }

    boolean isCreatingCoupon() {
        return creatingCoupon;
    }

    boolean isLoading() {
        return loading;
    }

    String getErrorMessage() {
        return errorMessage;
    }

    CouponsViewState reduceCoupons(List<Coupon> coupons) {
        return new CouponsViewState(coupons, creatingCoupon, loading, errorMessage);
    }

    CouponsViewState reduceCreatingCoupon(boolean creatingCoupon) {
        return new CouponsViewState(coupons, creatingCoupon, loading, errorMessage);
    }

    CouponsViewState reduceLoading(boolean loading) {
        return new CouponsViewState(coupons, creatingCoupon, loading, errorMessage);
    }

    CouponsViewState reduceErrorMessage(String message) {
        return new CouponsViewState(coupons, creatingCoupon, loading, message);
    }

}
