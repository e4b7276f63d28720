/*
 * Robolectric tests that drive ResultActivity with accelerometer events from a shadow sensor
 * manager. Setup registers a fake accelerometer and then walks the screens up to the result, and
 * shake delivers one event that moves only on the x axis. The tests decide which picture is shown
 * by comparing centre pixels against ResultActivity.prepareBitmap output, and check that saving
 * writes a PNG, hands it to the media scanner and shows a toast.
 */
package am.highapps.makemeold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;

import app.facemask.FaceMaskView;
import app.fragment.PhotosFragment;

import com.highapps.makemeold.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

// ShakeDetector is instrumented so that its System.currentTimeMillis() reads the test's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.facemask")
public class ResultActivityTest {

    private Sensor accelerometer;
    private ShadowSensorManager sensors;
    private ResultActivity result;

    @Before
    public void startResult() throws Exception {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        sensors = shadowOf(manager);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before the screens start, so it already exists when the activity's
        // setup runs.
        sensors.addSensor(accelerometer);
        result = Screens.startResult().get();
    }

    private void shake(float x) {
        // The timestamp comes from SystemClock, which Robolectric shadows, so
        // ShadowSystemClock.advanceBy also moves event times.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, 0, 0}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    private int shownCentre() {
        Bitmap shown = ((BitmapDrawable) result.resultImageView.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static int centre(Bitmap bitmap) {
        // The shown image is the prepared form, whose width equals MainActivity.screenWidth, so
        // the raw bitmap's centre is not compared directly.
        Bitmap prepared = ResultActivity.prepareBitmap(bitmap);
        return prepared.getPixel(prepared.getWidth() / 2, prepared.getHeight() / 2);
    }

    @Test
    public void shakesSwapTheImagesAndSaveWritesAScannedPng() throws Exception {
        assertEquals(MainActivity.screenWidth, result.resultImageView.getDrawable().getIntrinsicWidth());
        assertEquals(centre(FaceMaskView.backgroundBitmap), shownCentre());
        // Three alternating ±15 events flip showFatify from its starting true to false, which
        // switches the view to the source bitmap.
        shake(15);
        shake(-15);
        shake(15);
        assertFalse(result.showFatify);
        assertEquals(centre(FaceMaskView.sourceBitmap), shownCentre());
        shake(15);
        shake(-15);
        shake(15);
        assertTrue(result.showFatify);
        assertEquals(centre(FaceMaskView.backgroundBitmap), shownCentre());

        result.findViewById(R.id.btn_save).performClick();
        // Running the main looper lets the save's posted work, such as the toast and the scan,
        // finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = PhotosFragment.photosFolder(result).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals(result.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlySharpChangesCountAndAPauseOf200msStartsOver() {
        // Steady readings near gravity never change, so they don't count and showFatify keeps its
        // starting value.
        shake(9.8f);
        shake(9.8f);
        shake(9.8f);
        assertTrue(result.showFatify);

        shake(15);
        shake(-15);
        // The two events before this pause do not carry over. The three events after it leave
        // showFatify unchanged, and only the fourth flips it.
        ShadowSystemClock.advanceBy(Duration.ofMillis(200));
        shake(15);
        shake(-15);
        shake(15);
        assertTrue(result.showFatify);
        shake(-15);
        assertFalse(result.showFatify);
    }
}
