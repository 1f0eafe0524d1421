/*
 * Checked exception that GooglePay uses to report failures in card picking and payment, each with
 * a message.
 */
package ru.ixravel.android.screens.ordering.googlepay;

public final class GooglePayException extends Exception {
    public GooglePayException(String message) {
        super(message);
    }
}
