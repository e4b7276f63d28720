/*
 * Robolectric tests of the marker screen. A shadow replaces the platform FaceDetector so that a
 * face is found only when the test allows it. The tests check that detection results reach the
 * markers only on the main thread, that a drag moves a marker and shows a preview, and that Done
 * produces a processed bitmap different from the source. They also cover hit testing at icon edges
 * and clamping of drags at the screen edges.
 */
package am.highapps.makemeold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.FaceDetector;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.facemask.FaceMaskView;
import app.facemask.Marker;

import com.highapps.makemeold.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds a single-pointer event whose down time and event time are both now, and passes it
     * straight to onTouchEvent without dispatch.
     */
    private static void touch(FaceMaskView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Draws the view into a bitmap the size of the screen so that pixels can be read back.
     */
    private static Bitmap draw(FaceMaskView view) {
        Bitmap bitmap = Bitmap.createBitmap(FaceMaskView.screenWidth, FaceMaskView.screenHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The native detector finds nothing here; this one finds eyes 40 px apart at (100, 120) once the
     * test lets it.
     */
    @Implements(FaceDetector.class)
    public static class OneFace {
        /**
         * Starts closed, and findFaces blocks on it, so the test can take its snapshot before
         * detection finishes; once counted down it stays open.
         */
        static final CountDownLatch go = new CountDownLatch(1);

        /**
         * The platform detector instance that this shadow stands in for.
         */
        @RealObject
        FaceDetector detector;

        @Implementation
        protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) throws InterruptedException {
            go.await();
            // Positions are given for a 200 px wide image and scaled to the bitmap actually passed
            // in. For example, a 100 px wide bitmap gives scale 0.5, so the eyes are 20 px apart
            // around (50, 60).
            float scale = bitmap.getWidth() / 200f;
            // Face is an inner class with no public constructor, so it is built by reflection with
            // the detector as its outer instance.
            faces[0] = ReflectionHelpers.callConstructor(FaceDetector.Face.class, ClassParameter.from(FaceDetector.class, detector));
            // These private fields are what Face's eyesDistance and getMidPoint return.
            ReflectionHelpers.setField(faces[0], "mEyesDist", 40 * scale);
            ReflectionHelpers.setField(faces[0], "mMidPointX", 100 * scale);
            ReflectionHelpers.setField(faces[0], "mMidPointY", 120 * scale);
            // Reports that one face was found.
            return 1;
        }
    }

    @Test
    @Config(shadows = OneFace.class)
    public void aFoundFaceCropsTheImageAndMovesTheMarkersOnlyOnTheUiThread() throws Exception {
        MainActivity activity = Screens.startMarkers(false);
        FaceMaskView view = activity.faceMaskView;
        // A shallow copy holding the same Marker objects, compared later against the view's list.
        List<Marker> start = new ArrayList<>(view.markerSet.markerList);
        OneFace.go.countDown();
        // Polls up to 500 times at 20 ms, about 10 s, until faceDetected is set; if it never is,
        // the loop simply ends.
        for (int i = 0; i < 500 && !view.faceDetected; i++) {
            Thread.sleep(20);
        }
        // Detection has ended, but the UI thread hasn't run since: what it draws and drags stays.
        assertEquals(start, view.markerSet.markerList);
        // The source is still the uncropped 200 px image because the main looper has not run yet.
        assertEquals(200, FaceMaskView.sourceBitmap.getWidth());

        // Draining the main looper runs the posted result, which applies the crop and moves the
        // markers.
        shadowOf(Looper.getMainLooper()).idle();
        // The crop is 120 px wide from (40, 40), scaled to the screen width; to a pixel, as the
        // detector's scale rounds.
        float cropScale = MainActivity.screenWidth / 120f;
        // The tolerance of one cropScale allows one source pixel of rounding.
        assertEquals(MainActivity.screenWidth, FaceMaskView.sourceBitmap.getWidth(), cropScale);
        Marker eye = view.markerSet.markerList.get(0);
        // The midpoint (100, 120) minus the crop origin (40, 40) is (60, 80). Half of the 40 px
        // eye distance to the left puts the first eye at (40, 80), scaled by cropScale.
        assertEquals(40 * cropScale, eye.centerX, cropScale);
        assertEquals(80 * cropScale, eye.centerY, cropScale);
        // Both eye markers share the same icon bitmap.
        assertSame(view.markerSet.markerList.get(0).icon, view.markerSet.markerList.get(1).icon);
    }

    @Test
    public void markersDragWithAPreviewAndDoneMakesTheProcessedImage() throws Exception {
        MainActivity activity = Screens.startMarkers(true);
        FaceMaskView view = activity.faceMaskView;
        // The source keeps its 200 px width in this setup.
        assertEquals(200, FaceMaskView.sourceBitmap.getWidth());
        // Four markers are present from the start, whether or not a face is found.
        assertEquals(4, view.markerSet.markerList.size());

        Marker chin = view.markerSet.markerList.get(3);
        float x = chin.centerX, y = chin.centerY;
        // A down on the chin's centre selects it.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 10, y + 100);
        // A move by (10, 100) moves the centre by exactly that amount.
        assertEquals(x + 10, chin.centerX, 0.01f);
        assertEquals(y + 100, chin.centerY, 0.01f);
        // The preview sits above the marker with the chin marker at its centre.
        int previewCentreY = (int) (chin.centerY - 96 / 2 - 12);
        // The chin icon's pixel at (12, 12) is expected to appear at the preview's centre.
        int markerPixel = BitmapFactory.decodeResource(activity.getResources(), R.drawable.markers_chin).getPixel(12, 12);
        assertEquals(markerPixel, draw(view).getPixel((int) chin.centerX, previewCentreY));
        touch(view, MotionEvent.ACTION_UP, x + 10, y + 100);
        // After the finger lifts, the preview is gone, so that spot no longer shows the icon
        // pixel.
        assertNotEquals(markerPixel, draw(view).getPixel((int) chin.centerX, previewCentreY));

        activity.findViewById(R.id.btn_done).performClick();
        Bitmap source = FaceMaskView.sourceBitmap, processed = FaceMaskView.backgroundBitmap;
        int[] before = new int[source.getWidth() * source.getHeight()];
        int[] after = new int[before.length];
        source.getPixels(before, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        // Both arrays are read with the source's size, so the processed bitmap must be at least
        // that large.
        processed.getPixels(after, 0, source.getWidth(), 0, 0, source.getWidth(), source.getHeight());
        // Done must have changed at least one pixel.
        assertFalse(Arrays.equals(before, after));
        assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static FaceMaskView viewOnA100PixelScreen() {
        // Set before construction so the view and its default markers are laid out on a 100 px
        // screen. These static values stay set for any test that runs afterwards.
        MainActivity.screenWidth = 100;
        MainActivity.screenHeight = 100;
        return new FaceMaskView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void hitTestExcludesIconEdgesAndPrefersTheFirstMarker() {
        FaceMaskView view = viewOnA100PixelScreen();
        Marker eye = view.markerSet.markerList.get(0);
        // icon.getWidth() / 2 is integer division.
        float left = eye.centerX - eye.icon.getWidth() / 2;
        touch(view, MotionEvent.ACTION_DOWN, left, eye.centerY);
        // A touch exactly on the icon's left edge selects nothing, so -1 means that no marker was
        // hit.
        assertEquals(-1, view.markerSet.selectedIndex);
        touch(view, MotionEvent.ACTION_DOWN, left + 1, eye.centerY);
        // One pixel further in hits marker 0.
        assertEquals(0, view.markerSet.selectedIndex);
        // Lifting the finger ends the drag before the next down.
        touch(view, MotionEvent.ACTION_UP, left + 1, eye.centerY);

        // Markers 1 (eye) and 2 (mouth) overlap here; the first in list order wins.
        touch(view, MotionEvent.ACTION_DOWN, 40, 52);
        assertEquals(1, view.markerSet.selectedIndex);
    }

    @Test
    public void dragsPastTheLeftOrTopEdgeAreUndoneAndPastTheRightOrBottomEdgeClamped() {
        FaceMaskView view = viewOnA100PixelScreen();
        Marker eye = view.markerSet.markerList.get(0);
        float x = eye.centerX, y = eye.centerY;
        // A move that would put the centre 50 px past the top left is undone, and the marker stays
        // where it was.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x - 50, y - 50);
        assertEquals(x, eye.centerX, 0.01f);
        assertEquals(y, eye.centerY, 0.01f);
        // Past the bottom right, the centre is clamped to the 100 px screen edge.
        touch(view, MotionEvent.ACTION_MOVE, x + 150, y + 150);
        assertEquals(100, eye.centerX, 0.01f);
        assertEquals(100, eye.centerY, 0.01f);
    }
}
