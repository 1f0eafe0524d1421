/*
 * Describes one size offered for an item: a manufacturer title, an optional Russian title, the
 * body-part rows to show and whether this size is the recommended one. Fields are set once and the
 * body-part list is kept as passed. TardisSizePageFragment shows one instance per page, putting
 * the Russian title first when it is non-null and listing the body parts.
 */
package ru.ixravel.android.screens.product.view.tardis;

import java.util.List;

public final class TardisSize {

    /**
     * One measurement row of a size, with its type, title and description. Code outside the
     * package can construct it, but only this package can read it back.
     */
    public static final class BodyPart {

        public enum Type {
            BUST, WAIST, HIPS, LENGTH, LENGTH_UNIVERSAL
        }

        private final TardisSize.BodyPart.Type type;
        private final String title;
        private final String description;

        public BodyPart(TardisSize.BodyPart.Type type, String title, String description) {
            this.type = type;
            this.title = title;
            this.description = description;
        }

        TardisSize.BodyPart.Type getType() {
            return type;
        }

        String getTitle() {
            return title;
        }

        String getDescription() {
            return description;
        }

    }

    private final String manufacturerTitle;
    private final String russianTitle;
    private final List<TardisSize.BodyPart> bodyParts;
    private final boolean recommended;

    public TardisSize(String manufacturerTitle, String russianTitle,
                      List<TardisSize.BodyPart> bodyParts, boolean recommended) {
        this.manufacturerTitle = manufacturerTitle;
        this.russianTitle = russianTitle;
        this.bodyParts = bodyParts;
        this.recommended = recommended;
    }

    public String getManufacturerTitle() {
        return manufacturerTitle;
    }

    public String getRussianTitle() {
        return russianTitle;
    }

    List<TardisSize.BodyPart> getBodyParts() {
        return bodyParts;
    }

    public boolean isRecommended() {
        return recommended;
    }
}
