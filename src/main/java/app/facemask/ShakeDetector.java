/*
 * Toggles the result screen's image on a quick shake. A reading whose three values sum to more
 * than 10 away from the stored sum counts as a jolt. Three jolts, each within 200 ms of the
 * previous one and under 400 ms overall, flip ResultActivity between FaceMaskView's background and
 * source bitmaps. Any gap of 200 ms or more resets the count and the stored values.
 */
package app.facemask;

import am.highapps.makemeold.activity.ResultActivity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

public class ShakeDetector implements SensorEventListener {

    public interface ShakeCallback {

    }

    /**
     * Must be a ResultActivity.ResultActivityRef, because onSensorChanged casts it before
     * toggling.
     */
    public ShakeCallback listener;

    public float lastX, lastY, lastZ;
    public int shakeCount = 0;
    public long firstShakeTime = 0;
    public long lastEventTime;

    public ShakeDetector() {
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        float xAccel = event.values[0];
        float yAccel = event.values[1];
        float zAccel = event.values[2];

        // Compares sums of the axes, not per-axis changes. The stored values are 0 after a reset,
        // so a reading of (1, 2, 8) then counts as a jolt, since 11 > 10.
        float diff = Math.abs(xAccel + yAccel + zAccel - lastX - lastY - lastZ);

        if (diff > 3f + 7f) {

            long now = System.currentTimeMillis();

            // The first jolt sets both times to now, so its delay is 0 and it counts.
            if (firstShakeTime == 0) {
                firstShakeTime = now;
                lastEventTime = now;
            }

            long delay = now - lastEventTime;

            if (delay < 200) {
                lastEventTime = now;
                shakeCount++;
                lastX = xAccel;
                lastY = yAccel;
                lastZ = zAccel;
            } else {
                firstShakeTime = 0;
                shakeCount = 0;
                lastEventTime = 0;
                lastX = 0;
                lastY = 0;
                lastZ = 0;
                return;
            }

            if (shakeCount >= 3) {

                long totalDelay = now - firstShakeTime;

                // Jolts at 0, 150 and 300 ms toggle. If three take 400 ms or more, counting goes
                // on without a toggle until a 200 ms gap resets it.
                if (totalDelay < 400) {
                    // Toggle between the processed and the original image
                    ResultActivity.ResultActivityRef ref = (ResultActivity.ResultActivityRef) listener;
                    ref.resultActivity.showFatify = !ref.resultActivity.showFatify;
                    Log.d("fatify", "onShake showfatify "+ref.resultActivity.showFatify);
                    ref.resultActivity.resultImageView.setImageBitmap(ResultActivity.prepareBitmap(ref.resultActivity.showFatify ?  FaceMaskView.backgroundBitmap :  FaceMaskView.sourceBitmap));

                    firstShakeTime = 0;
                    shakeCount = 0;
                    lastEventTime = 0;
                    lastX = 0;
                    lastY = 0;
                    lastZ = 0;
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {


    }
}
