/*
 * Holds the list of products that Gson reads from a "products" JSON field.
 */
package ru.ixravel.android.models.ordering;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.ixravel.android.models.Product;

public class Basket {

	@SerializedName("products")
	public List<Product> products;

}
