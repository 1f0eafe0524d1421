package ru.ixravel.android.redux;

/**
 * Holds only the message of the throwable that caused it. The message may be null; it is left
 * without a nullability annotation because readers pass it both as an optional text and straight
 * to a snackbar.
 */
public class ReduxError {
    private final String message;

    public ReduxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
