/*
 * Draggable point on the face image: its icon bitmap, centre coordinates and selection flag.
 */
package app.facemask;

import android.graphics.Bitmap;

public class Marker {
	public Bitmap icon;
	public float centerX, centerY;
	public boolean selected;
	
	public Marker(Bitmap bit, float x, float y) {
		icon = bit;
		centerX = x;
		centerY = y;
	}
}
