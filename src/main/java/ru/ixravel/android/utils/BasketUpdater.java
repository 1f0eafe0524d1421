/*
 * Collects the distinct product groups in a basket, keeping the order in which each group first
 * appears.
 */
package ru.ixravel.android.utils;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.models.Account;
import ru.ixravel.android.models.other.ProductBasket;

public class BasketUpdater {

    public static ArrayList<String> getBasketGroups(Account account) {
        ArrayList<String> groups = new ArrayList<>();
        // A missing basket or product list gives an empty list, never null.
        if (account.getBasket() == null || account.getBasket().products == null) {
            return groups;
        }
        return getBasketGroups(account.getBasket().products);
    }

    public static ArrayList<String> getBasketGroups(List<ProductBasket> products) {
        ArrayList<String> groups = new ArrayList<>();
        if (products != null) {
            for (ProductBasket product : products) {
                // Duplicates are skipped by a linear contains check, so products in groups A, B, A
                // give [A, B].
                if (!groups.contains(product.getGroup())) {
                    groups.add(product.getGroup());
                }
            }
        }

        return groups;
    }
}
