/*
 * Holds the drawable that ImageLayerView.drawImages centres; the constructor sets it once and it
 * never changes.
 */
package app.model;

import android.graphics.drawable.Drawable;

/**
 * One image added on top of the result, such as a sticker.
 */
public class SavedImage {
    public final Drawable drawable;

    public SavedImage(Drawable drawable) {
        this.drawable = drawable;
    }
}
