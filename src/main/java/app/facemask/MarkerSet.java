/*
 * Holds the markers, the index of the one being dragged (-1 for none) and the preview bitmaps
 * FaceMaskView loads on touch-down.
 */
package app.facemask;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class MarkerSet {
    public Bitmap maskBitmap;
    public Bitmap boundaryBitmap;
    public Bitmap overlayBitmap;
    public Context context;
    public ArrayList<Marker> markerList = new ArrayList<>();
    public int selectedIndex = -1;

    public MarkerSet(Context context) {
        this.context = context;
    }

    public Marker getMarker(int index) {
        // An index at or past the end yields null; a negative index reaches ArrayList.get and
        // throws.
        if (index < markerList.size()) {
            return markerList.get(index);
        }
        return null;
    }
}
