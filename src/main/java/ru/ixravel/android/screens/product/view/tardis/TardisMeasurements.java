/*
 * Holds a set of body measurements: height, weight, a chosen or photo-based body shape (either may
 * be null) and the belly-and-feet volume. The constructor is package-private, so only this package
 * builds instances, while the public getters let other code read them.
 */
package ru.ixravel.android.screens.product.view.tardis;

import javax.annotation.Nullable;

public final class TardisMeasurements {

    private final int height;
    private final int weight;
    @Nullable
    private final BodyShape bodyShape;
    @Nullable
    private final BodyShapeByPhoto bodyShapeByPhoto;
    private final BellyAndFeetVolume bellyAndFeetVolume;

    TardisMeasurements(int height, int weight, @Nullable BodyShape bodyShape,
                       @Nullable BodyShapeByPhoto bodyShapeByPhoto, BellyAndFeetVolume bellyAndFeetVolume) {
        this.height = height;
        this.weight = weight;
        this.bodyShape = bodyShape;
        this.bodyShapeByPhoto = bodyShapeByPhoto;
        this.bellyAndFeetVolume = bellyAndFeetVolume;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    @Nullable
    public BodyShape getBodyShape() {
        return bodyShape;
    }

    @Nullable
    public BodyShapeByPhoto getBodyShapeByPhoto() {
        return bodyShapeByPhoto;
    }

    public BellyAndFeetVolume getBellyAndFeetVolume() {
        return bellyAndFeetVolume;
    }
    
}
