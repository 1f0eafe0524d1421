/*
 * Value object for one selectable body shape: a code string paired with a drawable resource id,
 * compared on both.
 */
package ru.ixravel.android.screens.product.view.tardis;

/**
 * A body shape picked from the Tardis options: its code and the drawable that depicts it.
 */
public final class BodyShape implements BodyShapeSelectable {
  private final String code;
  private final int drawableId;

  BodyShape(final String code, final int drawableId) {
    this.code = code;
    this.drawableId = drawableId;
  }

  int getDrawableId() {
    return drawableId;
  }

  public String getCode() {
    return code;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    BodyShape that = (BodyShape) o;
    // Two shapes are equal only when both the drawable id and the code match. Two null codes count
    // as equal, which matches the 0 that hashCode uses for a null code.
    return drawableId == that.drawableId && (code != null ? code.equals(that.code) : that.code == null);
  }

  @Override
  public int hashCode() {
    // The hash is 31 times the code's hash (0 for a null code), plus the drawable id.
    return 31 * (code != null ? code.hashCode() : 0) + drawableId;
  }
}
