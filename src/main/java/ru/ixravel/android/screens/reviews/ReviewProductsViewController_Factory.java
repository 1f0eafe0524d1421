/*
 * Supplies ReviewProductsViewController instances. create always returns the one shared factory
 * object, but every get builds a new controller, so any sharing depends on how the component
 * scopes it.
 */
package ru.ixravel.android.screens.reviews;

import dagger.internal.Factory;

public final class ReviewProductsViewController_Factory implements Factory<ReviewProductsViewController> {
    private static final ReviewProductsViewController_Factory INSTANCE = new ReviewProductsViewController_Factory();

    @Override
    public ReviewProductsViewController get() {
        return newReviewProductsViewController();
    }

    public static Factory<ReviewProductsViewController> create() {
        return INSTANCE;
    }

    public static ReviewProductsViewController newReviewProductsViewController() {
        return new ReviewProductsViewController();
    }
}
