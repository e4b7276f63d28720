/*
 * Shows a photo with draggable eye, mouth and chin markers, plus a preview of the area under the
 * marker being dragged. setImage stores the photo in static fields, which ShakeDetector also
 * reads, and starts DetectFaceTask. That task finds one face on a small grayscale copy, crops and
 * scales the photo around the face to the screen width, and replaces the markers at the detected
 * eyes, mouth and chin. On touch-down onTouchEvent selects a marker and loads the preview bitmaps
 * that match its list index, moves it on drag, and clears it on release. onDraw paints the photo,
 * the markers and, while a marker is selected, the preview. Static screenWidth and screenHeight
 * start as the activity's screen size, later become the cropped photo's size, and drive measuring
 * and drag limits.
 */
package app.facemask;

import am.highapps.makemeold.activity.MainActivity;

import app.filter.PixelSmoother;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.FaceDetector;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.highapps.makemeold.R;

import java.util.ArrayList;

public class FaceMaskView extends View {

    /**
     * Static, so every instance and ShakeDetector see the same current photo; setImage and
     * onPostExecute replace it.
     */
    public static Bitmap sourceBitmap;
    /**
     * onDraw paints this under the markers; ShakeDetector shows it in place of sourceBitmap on
     * alternate shakes.
     */
    public static Bitmap backgroundBitmap;
    /**
     * Marker order matters: onTouchEvent gives indices 0 and 1 the eye preview, 2 the mouth and
     * any later index the chin.
     */
    public MarkerSet markerSet;
    /**
     * Pointer position at the previous touch event; each move applies only the difference since
     * then, so a drag adds up in small steps.
     */
    public float touchX, touchY;
    public boolean moving;
    public float scale, offsetX = 0, offsetY = 0, rotation = 0.0f;

    public float spacing = 0.0f;
    public int frameWidth, frameHeight;
    /**
     * Field initialisers run before the constructor body, so this is already set when the
     * constructor decodes it for both bitmaps.
     */
    public int placeholderRes = R.drawable.ic_launcher;
    /**
     * Written by DetectFaceTask on the worker thread and passed to the listener in onPostExecute.
     */
    public boolean faceDetected;

    public FaceMaskView(Context context) {
        super(context);
        // Copies the activity's screen size into the static fields that onMeasure and the drag
        // limits use until a face crop replaces them.
        screenWidth = MainActivity.screenWidth;
        screenHeight = MainActivity.screenHeight;
        sourceBitmap = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
        // Four markers in fixed order (eye, eye, mouth, chin), placed at fractions of the
        // placeholder's size until detection replaces them.
        markerSet = new MarkerSet(context);
        markerSet.markerList.add(new Marker(BitmapFactory.decodeResource(getResources(), R.drawable.markers_eye), sourceBitmap.getWidth() / 4, sourceBitmap.getHeight() / 3));
        markerSet.markerList.add(new Marker(BitmapFactory.decodeResource(getResources(), R.drawable.markers_eye), sourceBitmap.getWidth() / 2, sourceBitmap.getWidth() / 2));
        markerSet.markerList.add(new Marker(BitmapFactory.decodeResource(getResources(), R.drawable.markers_mouth), sourceBitmap.getWidth() / 3, sourceBitmap.getWidth() / 1.6f));
        markerSet.markerList.add(new Marker(BitmapFactory.decodeResource(getResources(), R.drawable.markers_chin), sourceBitmap.getWidth() / 3, sourceBitmap.getWidth() / 1.2f));
    }

    /**
     * Shared by all instances; onPostExecute sets them to the cropped photo's size, after which
     * the view measures to the photo and drags clamp to its right and bottom edges.
     */
    public static int screenWidth, screenHeight;

    /**
     * Blurs the whole bitmap by radius and stores one sampled pixel in the colour that region picks:
     * 0 background, 1 eye, 2 mouth, any other value chin. For a 100x50 bitmap the index is 2500,
     * which is row 25, column 0.
     */
    public void sampleRegionColor(Bitmap bitmap, int region, int radius) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        final int[] b;
        // getPixels fills row by row with w ints per row, so a pixel's index is row * w + column.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        PixelSmoother smoother = new PixelSmoother();
        smoother.setRadius(radius);
        b = new int[pixels.length];
        // Blur horizontally into b, then transpose back into pixels
        if (smoother.radius > 0.0f) {
            // Each pass blurs along rows and writes its result transposed, so the second pass,
            // with w and h swapped, blurs the original columns and leaves pixels in the original
            // layout.
            PixelSmoother.convolveAndTranspose(smoother.kernel, pixels, b, w, h, smoother.alpha, smoother.alpha && smoother.premultiplyAlpha, false, 1);
            PixelSmoother.convolveAndTranspose(smoother.kernel, b, pixels, h, w, smoother.alpha, false, smoother.alpha && smoother.premultiplyAlpha, 1);
        }

        // When the radius is not positive no blur runs, and the sampled value is the raw middle
        // pixel.
        if (region == 0) {
            backgroundColor = pixels[(int) ((pixels.length * 0.5f))];
        } else if (region == 1) {
            eyeColor = pixels[(int) ((pixels.length * 0.5f))];

        } else if (region == 2) {
            mouthColor = pixels[(int) ((pixels.length * 0.5f))];

        } else {
            chinColor = pixels[(int) ((pixels.length * 0.5f))];

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The photo goes first so the markers and the preview paint on top of it.
        if (backgroundBitmap != null) {
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }

        if (markerSet != null) {
            for (int i = 0; i < markerSet.markerList.size(); i++) {
                Log.d("check", "mark count " + markerSet.markerList.size());
                Marker marker = markerSet.markerList.get(i);
                // save and restore keep each marker's transform from carrying over to the next
                // marker.
                canvas.save();
                canvas.rotate(0.0f, marker.centerX, marker.centerY);
                // Offset by half the icon size so the icon is centred on the marker's point.
                canvas.drawBitmap(marker.icon, marker.centerX - (marker.icon.getWidth() / 2.0f), marker.centerY - (marker.icon.getHeight() / 2.0f), null);
                canvas.restore();
            }

            // The preview shows only between touch-down on a marker, which loads these bitmaps,
            // and release, which nulls them.
            if (markerSet.selectedIndex != -1 && markerSet.maskBitmap != null && markerSet.boundaryBitmap != null) {
                drawMask(canvas, markerSet.maskBitmap, markerSet.getMarker(markerSet.selectedIndex).centerX, markerSet.getMarker(markerSet.selectedIndex).centerY, markerSet.boundaryBitmap, markerSet.overlayBitmap);
            }
        }
    }

    public void setImage(Bitmap imageBitmap) {
        sourceBitmap = imageBitmap;
        backgroundBitmap = Bitmap.createBitmap(sourceBitmap);
        // Detection runs asynchronously, so until onPostExecute the view shows the full uncropped
        // photo with the old markers.
        DetectFaceTask task = new DetectFaceTask();
        task.execute();

        invalidate();
    }

    public Bitmap applyBackground(Bitmap src) {
        // A local bitmap the size of src; inside this method it hides the static backgroundBitmap
        // field.
        Bitmap backgroundBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas backgroundCanvas = new Canvas(backgroundBitmap);

        backgroundCanvas.save();
        Paint paint = new Paint();
        Log.i("clr", "val are " + backgroundColor + " new clr " + (backgroundColor + 120000 - 100086));
        // The fill colour comes from integer arithmetic on the packed ARGB value held in
        // backgroundColor.
        paint.setColor(backgroundColor + 10970000 - 10000086);
        backgroundCanvas.drawRect(0, 0, src.getWidth(), src.getHeight(), paint);

        backgroundCanvas.restore();

        Bitmap combined = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(backgroundBitmap, 0f, 0f, null);
        Paint screenPaint = new Paint();
        // SCREEN blends each channel as s + d - s*d, so the result is never darker than either the
        // fill or the photo; a white fill gives white.
        screenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        // The fill has src's own size, so this yields a same-size copy drawn at the origin.
        Bitmap overlayBitmap = Bitmap.createScaledBitmap(src, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), true);
        canvas.drawBitmap(overlayBitmap, 0f, 0f, screenPaint);
        return combined;
    }

    /**
     * Gray until sampleRegionColor overwrites the one for its region; applyBackground reads
     * backgroundColor.
     */
    public int backgroundColor = Color.GRAY, eyeColor = Color.GRAY, mouthColor = Color.GRAY, chinColor = Color.GRAY;
    public float shiftX = 0.0f, shiftY = 0.0f;

    public final Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // Uniform scale with filtering: a 1920x1080 bitmap at 0.25 becomes 480x270.
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // Draws a magnified preview of the image region under the selected marker
    private void drawMask(Canvas canvas, Bitmap mask, float maskX, float maskY,
                          Bitmap boundary, Bitmap overlay) {
        // The preview canvas has the mask's size, and the mask is drawn first so that SRC_IN keeps
        // photo pixels only where the mask is opaque.
        Bitmap res = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas blankCanvas = new Canvas(res);
        Paint p = new Paint();
        p.setAntiAlias(true);

        blankCanvas.drawBitmap(mask, 0, 0, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Top-left of the photo region centred on the marker, clamped at 0.
        int x = (int) (maskX - (mask.getWidth() / 2.0f));
        if (x < 0) {
            x = 0;
        }

        int y = (int) (maskY - (mask.getHeight() / 2.0f));
        if (y < 0) {
            y = 0;
        }

        // Width and height shrink to keep the crop inside sourceBitmap: a marker at x 950 with a
        // 200-wide mask on a 1000-wide photo gives x 850 and w 150.
        int w = mask.getWidth();
        if ((x + w) > sourceBitmap.getWidth()) {
            w = (sourceBitmap.getWidth() - x);
        }

        int h = mask.getHeight();
        if ((y + h) > sourceBitmap.getHeight()) {
            h = (sourceBitmap.getHeight() - y);
        }

        // Nothing is copied when the region has no width or height left inside the photo.
        if (w > 0 && h > 0) {
            // Near the left edge the crop starts at 0 and is shifted right by the part that fell
            // off. With maskX 60 and a 200-wide mask, 160 columns are drawn at x 40, so the photo
            // stays centred on the marker.
            if ((maskX - (mask.getWidth() / 2.0f)) > 0.0f)
                blankCanvas.drawBitmap(Bitmap.createBitmap(sourceBitmap, x, y, w, h), 0.0f, 0.0f, p);
            else
                blankCanvas.drawBitmap(Bitmap.createBitmap(sourceBitmap, x, y, (int) (maskX + (mask.getWidth() / 2.0f)), h), (int) ((mask.getWidth() / 2.0f) - ((maskX))), 0.0f, p);
        }
        // The frame and the marker icon are drawn without the SRC_IN paint, so they cover the
        // whole preview; the icon is centred in the frame.
        blankCanvas.drawBitmap(boundary, 0, 0, null);
        blankCanvas.drawBitmap(overlay, (boundary.getWidth() - overlay.getWidth()) / 2.0f, (boundary.getHeight() - overlay.getHeight()) / 2.0f, null);


        // The preview is centred horizontally on the marker, with its bottom edge at the top of
        // the marker icon, so it sits above the marker.
        canvas.drawBitmap(res, markerSet.getMarker(markerSet.selectedIndex).centerX - (mask.getWidth() / 2.0f), markerSet.getMarker(markerSet.selectedIndex).centerY - mask.getHeight() - (markerSet.getMarker(markerSet.selectedIndex).icon.getHeight() / 2), null);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (markerSet != null) {
                    float tX = event.getX(), tY = event.getY();
                    for (int i = 0; i < markerSet.markerList.size(); i++) {
                        Marker marker = markerSet.markerList.get(i);

                        // The hit test is strict: the point must be inside the icon's box, using
                        // integer halves of the icon size. When icons overlap, the earliest marker
                        // in the list wins because of the break.
                        if (!(tX <= marker.centerX - (marker.icon.getWidth() / 2) || tX >= marker.centerX + (marker.icon.getWidth() / 2) || tY <= marker.centerY - (marker.icon.getHeight() / 2) || tY >= marker.centerY + (marker.icon.getHeight() / 2))) {
                            markerSet.markerList.get(i).selected = true;
                            markerSet.selectedIndex = i;
                            // The preview follows list order: 0 and 1 are eyes, 2 the mouth,
                            // anything later the chin.
                            if (markerSet.selectedIndex < 2) {
                                markerSet.maskBitmap = BitmapFactory.decodeResource(markerSet.context.getResources(), R.drawable.mask_eye);
                                markerSet.boundaryBitmap = BitmapFactory.decodeResource(markerSet.context.getResources(), R.drawable.preview_eyeboundry);
                                markerSet.overlayBitmap = BitmapFactory.decodeResource(markerSet.context.getResources(), R.drawable.markers_eye);
                            } else {
                                markerSet.maskBitmap = BitmapFactory.decodeResource(markerSet.context.getResources(), R.drawable.mask_mouth);
                                markerSet.boundaryBitmap = BitmapFactory.decodeResource(markerSet.context.getResources(), R.drawable.preview_mouthboundry);
                                if (markerSet.selectedIndex == 2) {
                                    markerSet.overlayBitmap = BitmapFactory.decodeResource(markerSet.context.getResources(), R.drawable.markers_mouth);
                                } else {
                                    markerSet.overlayBitmap = BitmapFactory.decodeResource(markerSet.context.getResources(), R.drawable.markers_chin);
                                }
                            }
                            break;
                        }
                    }

                }

                // Stored even when no marker was hit, so a later move measures from here.
                touchX = event.getX();
                touchY = event.getY();
                // Returning true claims the gesture, so the MOVE and UP events reach this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (markerSet != null) {
                    // The offset is from the previous event, not from touch-down, because touchX
                    // and touchY are updated on every move.
                    float xOffset = event.getX() - touchX;
                    float yOffset = event.getY() - touchY;
                    if (markerSet.selectedIndex != -1) {
                        Marker marker = markerSet.markerList.get(markerSet.selectedIndex);
                        Log.d("check", "marker pos x " + xOffset + " y " + yOffset);
                        if (marker.selected) {
                            marker.centerX += xOffset;
                            marker.centerY += yOffset;
                            // Undo a move past the left/top edge, clamp at the right/bottom edge
                            if (marker.centerX < 0) {
                                // A marker at x 10 moved by -15 lands at -5 and goes back to 10,
                                // so it stops where it was instead of sticking at 0.
                                marker.centerX -= xOffset;
                            }
                            // The limits follow the static size, which becomes the photo size
                            // after detection.
                            if (marker.centerX > screenWidth) {
                                marker.centerX = screenWidth;
                            }
                            if (marker.centerY < 0) {
                                marker.centerY -= yOffset;
                            }
                            if (marker.centerY > screenHeight) {
                                marker.centerY = screenHeight;
                            }
                        }
                    }
                }

                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                break;

            // Release deselects the marker and drops the preview bitmaps, so onDraw skips the
            // preview.
            case MotionEvent.ACTION_UP:
                if (markerSet != null) {
                    if (markerSet.selectedIndex != -1) {
                        markerSet.getMarker(markerSet.selectedIndex).selected = false;
                    }
                    markerSet.selectedIndex = -1;
                    markerSet.maskBitmap = null;
                    markerSet.boundaryBitmap = null;
                    markerSet.overlayBitmap = null;
                }
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                break;
        }
        // MOVE and UP fall through to the base handler's result.
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and takes the static size, so after detection the view
        // measures to the cropped photo.
        setMeasuredDimension(screenWidth, screenHeight);
    }

    public void setFaceDetected(boolean faceDetected) {

    }

    /**
     * Finds the face off the UI thread; onPostExecute, on the UI thread, puts the cropped bitmap
     * and the new markers in place. If no face is found, the bitmaps and markers stay as they were.
     */
    public class DetectFaceTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when no face is found; onPostExecute relies on that to keep the current
         * photo.
         */
        private Bitmap cropped;
        /**
         * Filled on the worker thread and moved into markerSet only in onPostExecute, so the drawn
         * list changes only on the UI thread.
         */
        private final ArrayList<Marker> markers = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            Bitmap source = sourceBitmap;
            // Detection runs on a grayscale copy scaled to 480px width
            float detectScale = (float) (480.0 / source.getWidth());
            Bitmap scaled = scaleBitmap(source, detectScale);
            // android.media.FaceDetector needs RGB_565 bitmaps; drawing through a zero-saturation
            // filter converts and grays the image in one step.
            Bitmap grayBitmap = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(grayBitmap);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            canvas.drawBitmap(scaled, 0.0f, 0.0f, paint);
            FaceDetector.Face[] faces = new FaceDetector.Face[1];
            // Asks for at most one face, and only faces[0] is read.
            int faceCount = new FaceDetector(grayBitmap.getWidth(), grayBitmap.getHeight(), 1).findFaces(grayBitmap, faces);
            System.gc();
            boolean detected;
            if (faceCount <= 0) {
                detected = false;
            } else {
                FaceDetector.Face face = faces[0];
                PointF midPoint = new PointF();
                face.getMidPoint(midPoint);
                // Dividing by detectScale maps detector coordinates back to source pixels.
                float eyesDistance = face.eyesDistance() / detectScale;
                float midX = midPoint.x / detectScale;
                float midY = midPoint.y / detectScale;
                // Crop around the face and scale the crop to the screen width
                Matrix cropMatrix = new Matrix();
                // The crop spans 3 eye distances across and 4.5 down, starting 1.5 left of and 2
                // above the eye midpoint, clamped to the photo. With eyesDistance 100, midpoint
                // (500, 600) and a 1080-wide screen: left 350, top 400, a 300x450 region,
                // cropScale 3.6, output about 1080x1620.
                float cropWidth = 3.0f * eyesDistance;
                float cropScale = MainActivity.screenWidth / cropWidth;
                cropMatrix.setScale(cropScale, cropScale);
                int left = (int) (midX - 1.5 * eyesDistance);
                if (left <= 0) {
                    left = 0;
                }
                int top = (int) (midY - 2.0f * eyesDistance);
                if (top <= 0) {
                    top = 0;
                }
                // Width and height shrink at the right and bottom edges, but the scale stays the
                // same, so the output can be narrower than the screen.
                int width = (int) (left + cropWidth) > source.getWidth() ? source.getWidth() - left : (int) cropWidth;
                double cropHeight = eyesDistance * 4.5;
                int height = (int) (top + cropHeight) > source.getHeight() ? source.getHeight() - top : (int) cropHeight;
                cropped = Bitmap.createBitmap(source, left, top, width, height, cropMatrix, true);
                // Place markers on both eyes, the mouth and the chin
                Bitmap eyeMarker = BitmapFactory.decodeResource(markerSet.context.getResources(), R.drawable.markers_eye);
                // Marker positions are taken relative to the crop's top-left, then scaled by
                // cropScale. In the example, faceX is 150 and faceY 200: eyes at (360, 720) and
                // (720, 720), mouth at (540, 1080), chin at (540, 1368).
                float faceX = midX - left;
                float halfEyesDistance = eyesDistance / 2.0f;
                float faceY = midY - top;
                float eyeY = faceY * cropScale;
                markers.add(new Marker(eyeMarker, (faceX - halfEyesDistance) * cropScale, eyeY));
                markers.add(new Marker(eyeMarker, (halfEyesDistance + faceX) * cropScale, eyeY));
                float centerX = faceX * cropScale;
                markers.add(new Marker(BitmapFactory.decodeResource(markerSet.context.getResources(), R.drawable.markers_mouth), centerX, (faceY + eyesDistance) * cropScale));
                markers.add(new Marker(BitmapFactory.decodeResource(markerSet.context.getResources(), R.drawable.markers_chin), centerX, (eyesDistance * 1.8f + faceY) * cropScale));
                detected = true;
            }
            faceDetected = detected;
            Log.d("check", "facedetection " + faceDetected);
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The photo and the whole marker list are replaced only when a face was cropped.
            if (cropped != null) {
                sourceBitmap = cropped;
                backgroundBitmap = Bitmap.createBitmap(cropped);
                markerSet.markerList.clear();
                markerSet.markerList.addAll(markers);
            }
            float height = 0;

            // On screens at most 240 wide, a photo taller than 310 px gets the screen height.
            // Otherwise the view height is the photo height, capped at the screen height.
            if (MainActivity.screenWidth <= 240) {
                if (sourceBitmap.getHeight() > 310) {
                    height = MainActivity.screenHeight;
                } else {
                    height = sourceBitmap.getHeight();
                }
            } else {
                if (sourceBitmap.getHeight() > MainActivity.screenHeight) {
                    height = MainActivity.screenHeight;
                } else {
                    height = sourceBitmap.getHeight();
                }
            }
            // The static size now tracks the photo, so onMeasure and the drag limits follow it.
            screenWidth = sourceBitmap.getWidth();
            screenHeight = sourceBitmap.getHeight();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sourceBitmap.getWidth(), (int) height);

            setLayoutParams(params);
            invalidate();
            // The listener also hears false, when no face was found.
            if (faceDetectionListener != null) {
                faceDetectionListener.onDetectionResult(faceDetected);
            }
        }
    }

    public FaceDetectionListener faceDetectionListener;

    public void setFaceDetectionListener(FaceDetectionListener listener) {
        faceDetectionListener = listener;
    }
}
