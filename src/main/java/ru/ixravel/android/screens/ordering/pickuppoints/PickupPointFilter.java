/*
 * Describes one pickup-point filter by an immutable type and selected flag. getTitle gives the
 * label shown in the filter list, and the type-count subclass overrides it.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

public class PickupPointFilter {
    public PickupPointFilter(Type type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    private final Type type;
    private final boolean selected;

    String getTitle() {
        switch (type) {
            case PICKUP_TYPE:
                // PICKUP_TYPE and ADDRESS fall back to an empty label here.
                return "";
            case FITTING:
                return "Есть примерка";
            case CARD_PAYMENT:
                return "Оплата картой";
            default:
                return "";
        }
    }

    Type getType() {
        return type;
    }

    boolean isSelected() {
        return selected;
    }

    enum Type { PICKUP_TYPE, FITTING, CARD_PAYMENT, ADDRESS }
}
