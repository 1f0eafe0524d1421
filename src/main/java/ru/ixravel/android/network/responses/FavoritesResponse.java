/*
 * Carries one page of favorite products, read from favoriteItems, along with the pagination object
 * read from favoritesPagination. Both are null when their keys are missing.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.ixravel.android.models.Product;

public class FavoritesResponse {

    @SerializedName("favoritesPagination")
    private FavoritesPagination favoritesPagination;
    @SerializedName("favoriteItems")
    private List<Product> products;

    public FavoritesPagination getFavoritesPagination() {
        return favoritesPagination;
    }

    public List<Product> getProducts() {
        return products;
    }

    /**
     * Its only field is a flag read from hasNext, which falls back to false when that key is
     * missing.
     */
    public static final class FavoritesPagination {
        @SerializedName("hasNext")
        private boolean hasNext;

        public boolean hasNext() {
            return hasNext;
        }
    }
}
