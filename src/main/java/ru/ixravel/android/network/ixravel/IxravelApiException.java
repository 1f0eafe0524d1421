/*
 * Checked exception that carries only an error message, passed to Exception.
 */
package ru.ixravel.android.network.ixravel;

public final class IxravelApiException extends Exception {
    public IxravelApiException(String error) {
        super(error);
    }
}
