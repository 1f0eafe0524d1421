/*
 * Snapshot of the sizes screen: a size list, a gender, a loading flag and an optional one-shot
 * event. Each reduce method returns a new state with one field replaced and the others copied,
 * starting from createDefaultState with an empty list, FEMALE, not loading and no event. The event
 * is mutable: the screen sets its happened flag after showing it, and every state holding that
 * event sees the change.
 */
package ru.ixravel.android.screens.product.view.tardis;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import ru.ixravel.android.models.User.Gender;

final class TardisSizesState {

    private final List<TardisSize> tardisSizes;
    private final Gender gender;

    private final boolean loading;

    @Nullable
    private final Event event;

    private TardisSizesState(List<TardisSize> tardisSizes, Gender gender,
                             boolean loading, @Nullable Event event) {
        this.tardisSizes = tardisSizes;
        this.gender = gender;
        this.loading = loading;
        this.event = event;
    }

    static TardisSizesState createDefaultState() {
        return new TardisSizesState(new ArrayList<>(), Gender.FEMALE, false, null);
    }

    List<TardisSize> getTardisSizes() {
        return tardisSizes;
    }

    Gender getGender() {
        return gender;
    }

    boolean isLoading() {
        return loading;
    }

    @Nullable
    Event getEvent() {
        return event;
    }

    /**
     * The list reference is stored as given, so the view treats the list as new only when a
     * different instance is passed here.
     */
    TardisSizesState reduceTardisSizes(List<TardisSize> tardisSizes) {
        return new TardisSizesState(tardisSizes, gender, loading, event);
    }

    TardisSizesState reduceGender(Gender gender) {
        return new TardisSizesState(tardisSizes, gender, loading, event);
    }

    TardisSizesState reduceLoading(boolean loading) {
        return new TardisSizesState(tardisSizes, gender, loading, event);
    }

    /**
     * Passing null clears the event.
     */
    TardisSizesState reduceEvent(Event event) {
        return new TardisSizesState(tardisSizes, gender, loading, event);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        TardisSizesState that = (TardisSizesState) o;

        if (loading != that.loading)
            return false;

        // Lists compare by contents, while events compare by identity because Event does not
        // override equals.
        if (!tardisSizes.equals(that.tardisSizes))
            return false;

        if (gender != that.gender)
            return false;

        return event != null ? event.equals(that.event) : that.event == null;
    }

    @Override
    public int hashCode() {
        int result = tardisSizes.hashCode();

        result = 31 * result + gender.hashCode();
        result = 31 * result + (loading ? 1 : 0);
        result = 31 * result + (event != null ? event.hashCode() : 0);

        return result;
    }

    /**
     * One-shot notification. happened starts false, and only happens() changes it, with no way to
     * reset it.
     */
    static class Event {

        private final Type type;

        private boolean happened;
        private final Exception exception;

        Event(Type type) {
            this.type = type;

            this.happened = false;
            this.exception = null;
        }

        /**
         * For ERROR events, the screen shows this exception's message in a snackbar.
         */
        Event(Type type, Exception exception) {
            this.type = type;

            this.happened = false;
            this.exception = exception;
        }

        Type getType() {
            return type;
        }

        boolean isHappened() {
            return happened;
        }

        Exception getException() {
            return exception;
        }

        void happens() {
            happened = true;
        }

        enum Type {
            PRODUCT_ADDED_TO_CART,
            ERROR
        }
    }
}
