/*
 * Holds an immutable snapshot of the dressing-room form: which of the three sections are open,
 * whether each has been filled in, the entered height, weight, gender and body choices, the loaded
 * option list, a loading flag and one pending event. Each reduce method copies every field into a
 * new instance and changes only its own field, so callers start from createDefaultState and
 * replace the whole object at each step. equals and hashCode cover all fields, so a new state that
 * equals the previous one can be detected. The nested Event is a one-shot notification, and its
 * happened flag is its only mutable part.
 */
package ru.ixravel.android.screens.product.view.tardis;

import java.util.List;

import javax.annotation.Nullable;

import ru.ixravel.android.models.User;
import ru.ixravel.android.network.responses.TardisAvailableOptionsResponse;
import ru.ixravel.android.service.TardisServiceRetrofit;

final class TardisDressingRoomState {

    /**
     * A notification carried with a state, with an optional service exception. Event does not
     * override equals, so it compares by identity, and two states holding separately built Events
     * of the same type are unequal.
     */
    static class Event {

        /**
         * Kinds of notification. Nothing here ties a type to either constructor, so any type may
         * come with or without an exception.
         */
        enum Type {
            HEIGHT_AND_WEIGHT_REQUIRED, ADD_BODY_SHAPE_PHOTO, NOT_ALL_MEASUREMENTS_SELECTED, TARDIS_ERROR,
            UNKNOWN_TARDIS_ERROR
        }

        private final Type type;
        private final TardisServiceRetrofit.TardisException tardisException;
        /**
         * Starts false and can only become true. Because the same Event instance is copied into
         * every later state, this flag lets a consumer tell whether it has already handled it.
         */
        private boolean happened;

        /**
         * For events without a service error; getTardisException then returns null.
         */
        Event(Type type) {
            this.type = type;
            this.happened = false;
            this.tardisException = null;
        }

        Event(Type type, TardisServiceRetrofit.TardisException tardisException) {
            this.type = type;
            this.happened = false;
            this.tardisException = tardisException;
        }

        Type getType() {
            return type;
        }

        TardisServiceRetrofit.TardisException getTardisException() {
            return tardisException;
        }

        boolean isHappened() {
            return happened;
        }

        /**
         * Marks the event consumed in place. Every state holding this instance sees the change,
         * but their equals and hashCode do not move, because Event equality is identity.
         */
        void happens() {
            this.happened = true;
        }

    }

    /**
     * Whether each collapsible section is open; this is independent of the matching selected flag.
     */
    private final boolean heightAndWeightExpanded;
    private final boolean bodyShapeExpanded;
    private final boolean bellyAndFeetVolumeExpanded;
    private final boolean loading;
    /**
     * Whether each section has been completed. The body shape and belly-and-feet flags can only be
     * set to true by their reducers, never cleared.
     */
    private final boolean heightAndWeightSelected;
    private final boolean bodyShapeSelected;
    private final boolean bellyAndFeetSelected;
    /**
     * Height and weight are 0 in the default state until reduceHeight or reduceWeight sets them;
     * nothing here checks their range.
     */
    private final int height;
    private final int weight;
    private User.Gender gender;
    /**
     * A chosen shape and a photo-based shape are held in separate fields, so both can be set, or
     * both null, at the same time.
     */
    @Nullable
    private final BodyShape bodyShape;
    @Nullable
    private final BodyShapeByPhoto bodyShapeByPhoto;
    @Nullable
    private final BellyAndFeetVolume bellyAndFeetVolume;
    /**
     * Null until reduceTardisAvailableOptions stores a list; equals treats null and an empty list
     * as different.
     */
    @Nullable
    private final List<TardisAvailableOptionsResponse.Option> tardisAvailableOptions;
    /**
     * Pending notification, or null. Every reducer except reduceEvent carries it over unchanged,
     * so clearing it takes reduceEvent(null).
     */
    @Nullable
    private final Event event;

    /**
     * Private, so instances come only from createDefaultState and the reducers. Many leading
     * arguments share a type, so swapping two of them still compiles; the argument order must
     * match the field order.
     */
    private TardisDressingRoomState(boolean heightAndWeightExpanded, boolean bodyShapeExpanded,
                                   boolean bellyAndFeetVolumeExpanded, boolean loading,
                                   boolean heightAndWeightSelected, boolean bodyShapeSelected,
                                   boolean bellyAndFeetSelected, int height, int weight,
                                   User.Gender gender, @Nullable BodyShape bodyShape,
                                   @Nullable BodyShapeByPhoto bodyShapeByPhoto,
                                   @Nullable BellyAndFeetVolume bellyAndFeetVolume,
                                   @Nullable List<TardisAvailableOptionsResponse.Option> tardisAvailableOptions,
                                   @Nullable Event event) {
        this.heightAndWeightExpanded = heightAndWeightExpanded;
        this.bodyShapeExpanded = bodyShapeExpanded;
        this.bellyAndFeetVolumeExpanded = bellyAndFeetVolumeExpanded;
        this.loading = loading;
        this.heightAndWeightSelected = heightAndWeightSelected;
        this.bodyShapeSelected = bodyShapeSelected;
        this.bellyAndFeetSelected = bellyAndFeetSelected;
        this.height = height;
        this.weight = weight;
        this.gender = gender;
        this.bodyShape = bodyShape;
        this.bodyShapeByPhoto = bodyShapeByPhoto;
        this.bellyAndFeetVolume = bellyAndFeetVolume;
        this.tardisAvailableOptions = tardisAvailableOptions;
        this.event = event;
    }

    /**
     * Starting point for every chain of reducers: all flags false, height and weight 0, gender
     * FEMALE and every nullable field null.
     */
    static TardisDressingRoomState createDefaultState() {
        return new TardisDressingRoomState(false, false, false, false,
                false, false, false, 0, 0,
                User.Gender.FEMALE, null, null, null, null, null);
    }

    boolean isHeightAndWeightExpanded() {
        return heightAndWeightExpanded;
    }

    boolean isBodyShapeExpanded() {
        return bodyShapeExpanded;
    }

    boolean isBellyAndFeetVolumeExpanded() {
        return bellyAndFeetVolumeExpanded;
    }

    boolean isLoading() {
        return loading;
    }

    boolean isHeightAndWeightSelected() {
        return heightAndWeightSelected;
    }

    boolean isBodyShapeSelected() {
        return bodyShapeSelected;
    }

    boolean isBellyAndFeetSelected() {
        return bellyAndFeetSelected;
    }

    int getHeight() {
        return height;
    }

    int getWeight() {
        return weight;
    }

    User.Gender getGender() {
        return gender;
    }

    @Nullable
    BodyShape getBodyShape() {
        return bodyShape;
    }

    @Nullable
    BodyShapeByPhoto getBodyShapeByPhoto() {
        return bodyShapeByPhoto;
    }

    @Nullable
    BellyAndFeetVolume getBellyAndFeetVolume() {
        return bellyAndFeetVolume;
    }

    @Nullable
    List<TardisAvailableOptionsResponse.Option> getTardisAvailableOptions() {
        return tardisAvailableOptions;
    }

    @Nullable
    Event getEvent() {
        return event;
    }

    /**
     * Each reducer below passes every current field through except the one it is named for, and
     * leaves the receiver unchanged, so the caller must keep the result. For example,
     * state.reduceLoading(true).reduceHeight(170) gives loading true, height 170 and everything
     * else from state.
     */
    TardisDressingRoomState reduceHeightAndWeightExpanded(boolean heightAndWeightExpanded) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    TardisDressingRoomState reduceBodyShapeExpanded(boolean bodyShapeExpanded) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    TardisDressingRoomState reduceBellyAndFeetVolumeExpanded(boolean bellyAndFeetVolumeExpanded) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    TardisDressingRoomState reduceLoading(boolean loading) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    TardisDressingRoomState reduceHeightAndWeightSelected(boolean heightAndWeightSelected) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    /**
     * Takes no argument and always sets bodyShapeSelected to true; no reducer here sets it back to
     * false.
     */
    TardisDressingRoomState reduceBodyShapeSelected() {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, true,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    /**
     * Like reduceBodyShapeSelected but for the belly-and-feet flag: always true, with no way back
     * through this class.
     */
    TardisDressingRoomState reduceBellyAndFeetSelected() {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                true, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    TardisDressingRoomState reduceHeight(int height) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    TardisDressingRoomState reduceWeight(int weight) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    TardisDressingRoomState reduceGender(User.Gender gender) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    /**
     * Replaces only the chosen shape and keeps bodyShapeByPhoto. To clear the other source when
     * switching, call both reducers.
     */
    TardisDressingRoomState reduceBodyShape(BodyShape bodyShape) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    TardisDressingRoomState reduceBodyShapeByPhoto(BodyShapeByPhoto bodyShapeByPhoto) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    TardisDressingRoomState reduceBellyAndFeetVolume(BellyAndFeetVolume bellyAndFeetVolume) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    /**
     * The argument becomes the options list despite its name. The list is kept by reference, so
     * later changes the caller makes to it show up in this state and in its equals.
     */
    TardisDressingRoomState reduceTardisAvailableOptions(@Nullable List<TardisAvailableOptionsResponse.Option> tardisAvailablePackages) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailablePackages, event);
    }

    /**
     * Null clears the pending event. Passing the Event this state already holds gives a state
     * equal to this one.
     */
    TardisDressingRoomState reduceEvent(@Nullable Event event) {
        return new TardisDressingRoomState(heightAndWeightExpanded, bodyShapeExpanded,
                bellyAndFeetVolumeExpanded, loading, heightAndWeightSelected, bodyShapeSelected,
                bellyAndFeetSelected, height, weight, gender, bodyShape, bodyShapeByPhoto,
                bellyAndFeetVolume, tardisAvailableOptions, event);
    }

    /**
     * Compares field by field. Nullable references use equals when non-null and otherwise require
     * both to be null; gender is an enum and compares by identity. The event check comes last and
     * its result is returned directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TardisDressingRoomState that = (TardisDressingRoomState) o;

        if (heightAndWeightExpanded != that.heightAndWeightExpanded) return false;
        if (bodyShapeExpanded != that.bodyShapeExpanded) return false;
        if (bellyAndFeetVolumeExpanded != that.bellyAndFeetVolumeExpanded) return false;
        if (loading != that.loading) return false;
        if (heightAndWeightSelected != that.heightAndWeightSelected) return false;
        if (bodyShapeSelected != that.bodyShapeSelected) return false;
        if (bellyAndFeetSelected != that.bellyAndFeetSelected) return false;
        if (height != that.height) return false;
        if (weight != that.weight) return false;
        if (gender != that.gender) return false;
        if (bodyShape != null ? !bodyShape.equals(that.bodyShape) : that.bodyShape != null)
            return false;
        if (bodyShapeByPhoto != null ? !bodyShapeByPhoto.equals(that.bodyShapeByPhoto) : that.bodyShapeByPhoto != null)
            return false;
        if (bellyAndFeetVolume != null ? !bellyAndFeetVolume.equals(that.bellyAndFeetVolume) : that.bellyAndFeetVolume != null)
            return false;
        if (tardisAvailableOptions != null ? !tardisAvailableOptions.equals(that.tardisAvailableOptions) : that.tardisAvailableOptions != null)
            return false;
        return event != null ? event.equals(that.event) : that.event == null;

    }

    /**
     * Combines the fields in the same order as equals. It starts from 1 or 0 for the first flag
     * and multiplies by 31 before adding each later field. For example, if only
     * heightAndWeightExpanded is true and every later field adds 0 (gender null included), the
     * result is 31 to the power 14 in int arithmetic, which wraps silently.
     */
    @Override
    public int hashCode() {
        int result = (heightAndWeightExpanded ? 1 : 0);
        result = 31 * result + (bodyShapeExpanded ? 1 : 0);
        result = 31 * result + (bellyAndFeetVolumeExpanded ? 1 : 0);
        result = 31 * result + (loading ? 1 : 0);
        result = 31 * result + (heightAndWeightSelected ? 1 : 0);
        result = 31 * result + (bodyShapeSelected ? 1 : 0);
        result = 31 * result + (bellyAndFeetSelected ? 1 : 0);
        result = 31 * result + height;
        result = 31 * result + weight;
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (bodyShape != null ? bodyShape.hashCode() : 0);
        result = 31 * result + (bodyShapeByPhoto != null ? bodyShapeByPhoto.hashCode() : 0);
        result = 31 * result + (bellyAndFeetVolume != null ? bellyAndFeetVolume.hashCode() : 0);
        result = 31 * result + (tardisAvailableOptions != null ? tardisAvailableOptions.hashCode() : 0);
        result = 31 * result + (event != null ? event.hashCode() : 0);
        return result;
    }
}
