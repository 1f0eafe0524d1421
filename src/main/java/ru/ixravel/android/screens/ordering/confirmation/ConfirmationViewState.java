/*
 * Immutable snapshot of the order confirmation screen: a loading flag, a message, the loaded
 * order, a failure, and flags for a left review and for required passport data. Each reduce method
 * copies every field into a new instance and replaces just one, so a holder can swap states
 * without altering the old one. The message and the exception have no reducer here, so they keep
 * whatever the constructor set.
 */
package ru.ixravel.android.screens.ordering.confirmation;

import javax.annotation.Nullable;

import ru.ixravel.android.models.Order;

public final class ConfirmationViewState {

    private final boolean loading;

    @Nullable
    private final String confirmationMessage;

    @Nullable
    private final Order order;

    @Nullable
    private final Exception exception;

    private final boolean userLeftReview;

    private final boolean passportDataRequired;

    /**
     * Package-private, so only this package creates states. All four reference fields may be null.
     */
    ConfirmationViewState(
            boolean loading,
            @Nullable String confirmationMessage,
            @Nullable Order order,
            @Nullable Exception exception,
            boolean userLeftReview,
            boolean passportDataRequired
    ) {
        this.loading = loading;
        this.confirmationMessage = confirmationMessage;
        this.order = order;
        this.exception = exception;
        this.userLeftReview = userLeftReview;
        this.passportDataRequired = passportDataRequired;
    }

    public boolean isLoading() {
        return loading;
    }

    @Nullable
    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    @Nullable
    public Order getOrder() {
        return order;
    }

    @Nullable
    public Exception getException() {
        return exception;
    }

    /**
     * Package-private, unlike the public getters above, so only this package reads the review
     * flag.
     */
    boolean doesUserLeftReview() {
        return userLeftReview;
    }

    /**
     * Passing null clears the order and keeps every other field. For example,
     * reduceLoading(true).reduceOrder(o) yields a loading state that also holds o, and the state
     * it started from is left unchanged.
     */
    ConfirmationViewState reduceOrder(@Nullable Order order) {
        return new ConfirmationViewState(
                loading,
                confirmationMessage,
                order,
                exception,
                userLeftReview,
                passportDataRequired
        );
    }

    ConfirmationViewState reduceLoading(boolean loading) {
        return new ConfirmationViewState(
                loading,
                confirmationMessage,
                order,
                exception,
                userLeftReview,
                passportDataRequired
        );
    }

    ConfirmationViewState reduceUserLeftReview(boolean userLeftReview) {
        return new ConfirmationViewState(
                loading,
                confirmationMessage,
                order,
                exception,
                userLeftReview,
                passportDataRequired
        );
    }

    ConfirmationViewState reducePassportDataRequired(boolean passportDataRequired) {
        return new ConfirmationViewState(
                loading,
                confirmationMessage,
                order,
                exception,
                userLeftReview,
                passportDataRequired
        );
    }
}
