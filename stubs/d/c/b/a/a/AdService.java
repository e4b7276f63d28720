/*
 * Callbacks arrive only after the main looper runs the posted task.
 */
package d.c.b.a.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service, which is not rebuilt here: a request serves no ad and reports
 * ERROR_CODE_NO_FILL on the main thread, unless a test's own call sets fill; showing does nothing.
 */
public final class AdService {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static boolean fill;

    public static void request(final b_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fill) {
                    listener.a();
                } else {
                    listener.a(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static void show() {
    }
}
