/*
 * Wraps an exception with a processed flag that starts false and becomes true once process() is
 * called.
 */
package ru.ixravel.android.screens.mvi;

@Deprecated
public final class Error {
    /**
     * Stored as given; the constructor does not check for null.
     */
    private final Exception exception;
    private boolean processed;

    public Error(final Exception exception) {
        this.exception = exception;
    }

    public boolean isProcessed() {
        return processed;
    }

    public Exception getException() {
        return exception;
    }

    public void process() {
        processed = true;
    }

}
