/*
 * Mutable holder for a single Drawable, kept in its public icon field.
 */
package app.facemask;

import android.graphics.drawable.Drawable;

public class DrawableHolder {
	public Drawable icon;
}
