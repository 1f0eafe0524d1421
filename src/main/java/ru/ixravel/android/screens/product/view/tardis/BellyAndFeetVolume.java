/*
 * Holds an immutable pair of a string code and a drawable resource id for one belly-and-feet
 * volume option.
 */
package ru.ixravel.android.screens.product.view.tardis;

public final class BellyAndFeetVolume {
  private final int drawableId;
  private final String code;

  BellyAndFeetVolume(final String code, final int drawableId) {
    this.code = code;
    this.drawableId = drawableId;
  }

  int getDrawableId() {
    return drawableId;
  }

  public String getCode() {
    return code;
  }
}
