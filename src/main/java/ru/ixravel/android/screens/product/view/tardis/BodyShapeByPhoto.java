package ru.ixravel.android.screens.product.view.tardis;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body shape taken from a photo of the user. photoFile is null until a photo is chosen; error
 * marks a photo that Tardis did not accept.
 */
public final class BodyShapeByPhoto implements BodyShapeSelectable {
  private final File photoFile;
  private boolean error;

  BodyShapeByPhoto(final File photoFile) {
    this.photoFile = photoFile;
  }

  public File getPhotoFile() {
    return photoFile;
  }

  boolean isError() {
    return error;
  }

  void setError(boolean error) {
    this.error = error;
  }

  /**
   * The file's bytes as Base64 without line breaks, for the request body.
   */
  public String createBase64Image(File file) throws IOException {
    byte[] bytes = new byte[(int) file.length()];
    try (InputStream in = new FileInputStream(file)) {
      int read = 0;
      while (read < bytes.length) {
        int count = in.read(bytes, read, bytes.length - read);
        if (count < 0) break;
        read += count;
      }
    }
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    BodyShapeByPhoto that = (BodyShapeByPhoto) o;
    return error == that.error && (photoFile != null ? photoFile.equals(that.photoFile) : that.photoFile == null);
  }

  @Override
  public int hashCode() {
    return 31 * (photoFile != null ? photoFile.hashCode() : 0) + (error ? 1 : 0);
  }
}
