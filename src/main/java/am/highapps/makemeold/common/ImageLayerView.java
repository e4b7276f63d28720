/*
 * A view that paints a list of drawables, each at its intrinsic size and centred in the view. The
 * static drawImages is also used to paint stickers into the saved bitmap, so on-screen and saved
 * placement follow one rule.
 */
package am.highapps.makemeold.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.model.SavedImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Laid over the result image; draws each added image centred.
 */
public class ImageLayerView extends View {
    /**
     * Appended to by addImage; onDraw draws only this list.
     */
    public final ArrayList<SavedImage> images = new ArrayList<>();

    public ImageLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addImage(SavedImage image) {
        images.add(image);
        // Schedules a redraw so the new image appears without any other trigger.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawImages(canvas, images, getWidth(), getHeight());
    }

    /** Draws each image at its own size, centred in width x height. */
    public static void drawImages(Canvas canvas, List<SavedImage> images, int width, int height) {
        for (SavedImage image : images) {
            Drawable drawable = image.drawable;
            // For example, a 100 px drawable in a 1080 px wide area starts at (1080 - 100) / 2 =
            // 490. A drawable larger than the area gets a negative offset and extends past both
            // sides equally.
            int left = (width - drawable.getIntrinsicWidth()) / 2;
            int top = (height - drawable.getIntrinsicHeight()) / 2;
            // The bounds are set on the drawable object itself, so a drawable shared by two draws
            // keeps the bounds from the last one.
            drawable.setBounds(left, top, left + drawable.getIntrinsicWidth(), top + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }
}
