/*
 * Holds the basket's products in a public list that the constructor creates empty, so a new
 * basket's list is not null.
 */
package ru.ixravel.android.models;

import java.util.ArrayList;
import java.util.List;

import ru.ixravel.android.models.other.ProductBasket;

public class Basket {

    public List<ProductBasket> products;


    public Basket() {
        this.products = new ArrayList<>();
    }


}
