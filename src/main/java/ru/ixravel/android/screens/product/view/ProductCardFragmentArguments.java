/*
 * Carries what the product card screen needs to open: a required product id, plus brand, image and
 * type strings that stay null unless they are set. Three factories fill all four values from
 * different product models.
 */
package ru.ixravel.android.screens.product.view;

import ru.ixravel.android.models.Product;
import ru.ixravel.android.models.StreamProduct;
import ru.ixravel.android.screens.Router;
import ru.ixravel.android.service.DYProduct;

public final class ProductCardFragmentArguments implements Router.Arguments {

    /**
     * These three fields are public and mutable, so callers can fill or change them after
     * construction.
     */
    public String image = null;

    public String brand = null;

    public String type = null;

    /**
     * Final, and readable only inside this package through getProductId.
     */
    private final String productId;

    public ProductCardFragmentArguments(String productId) {
        this.productId = productId;
    }

    /**
     * Declared to return the Router.Arguments interface, unlike the other two factories, which
     * return this concrete class.
     */
    public static Router.Arguments fromDyProduct(DYProduct dyProduct) {
        ProductCardFragmentArguments productCardFragmentArguments
                = new ProductCardFragmentArguments(dyProduct.getSku().split("_")[0]);
        productCardFragmentArguments.brand = dyProduct.getBrand();
        productCardFragmentArguments.image = dyProduct.getImageUrl();
        productCardFragmentArguments.type = dyProduct.getName();
        return productCardFragmentArguments;
    }

    String getProductId() {
        return productId;
    }

    public static ProductCardFragmentArguments fromProduct(Product product) {
        ProductCardFragmentArguments productCardFragmentArguments =
                new ProductCardFragmentArguments(product.getSkuNumber());
        productCardFragmentArguments.brand = product.getBrand();
        productCardFragmentArguments.image = product.getImgSrc();
        productCardFragmentArguments.type = product.getName();
        return productCardFragmentArguments;
    }

    public static ProductCardFragmentArguments fromStreamProduct(StreamProduct streamProduct) {
        ProductCardFragmentArguments productCardFragmentArguments
                = new ProductCardFragmentArguments(streamProduct.getSku());
        productCardFragmentArguments.brand = streamProduct.getBrand();
        productCardFragmentArguments.image = streamProduct.getImage();
        // Fills type from the stream model's product type, whereas fromProduct uses the product
        // name.
        productCardFragmentArguments.type = streamProduct.getProductType();
        return productCardFragmentArguments;
    }
}
