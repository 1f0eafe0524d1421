/*
 * Holds the accumulative discount data read from JSON. The top-level object has one VIP entry,
 * exposed by getDiscount, with totals, percentages and two rules that each carry a discount
 * percent. With no annotations, the JSON keys match the field names when Gson maps this class as
 * Account does. An absent int reads as 0 and an absent object as null.
 */
package ru.ixravel.android.models;

public class AccumulativeDiscount {

    public static class Rule {
        private int discountPercent;

        public int getDiscountPercent() {
            return discountPercent;
        }
    }
    public static class Rules {
        private Rule currentRule;
        private Rule positiveRule;

        public Rule getCurrentRule() {
            return currentRule;
        }

        public Rule getPositiveRule() {
            return positiveRule;
        }
    }

    public static class VIPAccumulativeDiscount {

        private int currentTotalSum;
        private int currentGtnPercent;
        private int currentDiscountPercent;
        private Rules rules;

        public int getCurrentTotalSum() {
            return currentTotalSum;
        }

        public int getCurrentGtnPercent() {
            return currentGtnPercent;
        }

        public Rules getRules() {
            return rules;
        }

        public int getCurrentDiscountPercent() {
            return currentDiscountPercent;
        }
    }
    /**
     * Bound to the JSON key "VIP"; getDiscount returns null when that key is absent.
     */
    private VIPAccumulativeDiscount VIP;

    public VIPAccumulativeDiscount getDiscount() {
        return VIP;
    }
}
