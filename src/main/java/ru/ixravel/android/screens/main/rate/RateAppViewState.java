/*
 * Immutable snapshot of the rating prompt: which of the three stages it is at and whether it has
 * been dismissed.
 */
package ru.ixravel.android.screens.main.rate;

public final class RateAppViewState {

    private final Type type;
    private final boolean dismissed;

    public RateAppViewState(Type type, boolean dismissed) {
        this.type = type;
        this.dismissed = dismissed;
    }

    public Type getType() {
        return type;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    public static enum Type {
        INITIAL,
        NEGATIVE,
        POSITIVE
    }
}
