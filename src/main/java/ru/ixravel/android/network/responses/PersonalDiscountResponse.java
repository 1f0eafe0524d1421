/*
 * Wraps one accumulativeDiscountsTable object, bound by field name and null when the body lacks
 * it.
 */
package ru.ixravel.android.network.responses;

import ru.ixravel.android.models.AccumulativeDiscountsTable;

public class PersonalDiscountResponse {
    private AccumulativeDiscountsTable accumulativeDiscountsTable;

    public AccumulativeDiscountsTable getAccumulativeDiscountsTable() {
        return accumulativeDiscountsTable;
    }
}
