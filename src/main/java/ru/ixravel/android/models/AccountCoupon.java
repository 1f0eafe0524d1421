/*
 * Copies a Coupon's id, texts, validity bounds, current value, percent flag and maximum discount
 * into a plain holder when it is constructed.
 */
package ru.ixravel.android.models;

import ru.ixravel.android.models.ordering.Coupon;

public class AccountCoupon {

    private String id;
    private String description;
    private long start;
    private long end;
    private double currentValue;
    private String text;
    private boolean isPercent;
    private Integer maxDiscount;

    /**
     * Takes a snapshot, since every copied field is a primitive or an immutable type, so later
     * changes to the Coupon are not seen here. A null Coupon throws NullPointerException.
     */
    public AccountCoupon(Coupon couponResponse) {
        this.id = couponResponse.getId();
        this.description = couponResponse.getDescription();
        this.start = couponResponse.getStart();
        this.end = couponResponse.getEnd();
        this.currentValue = couponResponse.getCurrentValue();
        this.text = couponResponse.getText();
        this.isPercent = couponResponse.isPercent();
        this.maxDiscount = couponResponse.getMaxDiscount();
    }

    public Integer getMaxDiscount() {
        return maxDiscount;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public String getText() {
        return text;
    }

    public boolean isPercent() {
        return isPercent;
    }
}
