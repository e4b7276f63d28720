/*
 * Helpers that start the app's screens in order under Robolectric. startMarkers writes a gradient
 * PNG to the cache directory, launches MainActivity with its Uri, and can wait for the no-face
 * toast. startResult then clicks done and builds ResultActivity from the intent MainActivity
 * recorded.
 */
package am.highapps.makemeold.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.highapps.makemeold.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Starts the screens as the app joins them, and waits for their background work. */
final class Screens {

    /**
     * Polls up to 500 times. Each round runs 100 ms of shadow main-looper time, then sleeps 20 ms
     * of real time so background threads can post. After about ten real seconds without success
     * the test fails.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** A dark vertical gradient, so that every row differs. */
    static Uri writeImage(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Red rises with the row. For height 300, row 150 gives 150*100/300 = 50, and the
                // last row gives 99.
                bitmap.setPixel(x, y, Color.rgb(y * 100 / height, 40, 60));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static MainActivity startMarkers(boolean waitForNoFace) throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setData(writeImage(image, 200, 300));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        if (waitForNoFace) {
            String noFace = activity.getString(R.string.no_face_found);
            // Detection finishes in the background, so the only sign that it is done is the latest
            // toast matching the no-face text.
            waitUntil(() -> noFace.equals(ShadowToast.getTextOfLatestToast()));
        }
        return activity;
    }

    static ActivityController<ResultActivity> startResult() throws Exception {
        MainActivity markers = startMarkers(true);
        markers.findViewById(R.id.btn_done).performClick();
        // Robolectric records the started intent but does not launch it, so the result screen is
        // built from it by hand.
        Intent next = shadowOf(markers).getNextStartedActivity();
        return Robolectric.buildActivity(ResultActivity.class, next).setup();
    }
}
