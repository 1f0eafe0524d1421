/*
 * Wraps one order with its size-fit variants; both bind to same-named keys and are null when
 * absent.
 */
package ru.ixravel.android.network.responses;

import java.util.ArrayList;

import ru.ixravel.android.models.FitVariant;
import ru.ixravel.android.models.Order;

public class OrderResponse {
    private Order order;
    private ArrayList<FitVariant> sizeFitVariants;

    public Order getOrder() {
        return order;
    }

    public ArrayList<FitVariant> getSizeFitVariants() {
        return sizeFitVariants;
    }
}
