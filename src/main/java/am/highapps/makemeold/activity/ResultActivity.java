/*
 * Shows the processed image scaled to the screen width, with ImageLayerView drawing the added
 * stickers over it. A ShakeDetector listens to the accelerometer only between onResume and onPause
 * and calls back through ResultActivityRef. The Stickers and Fonts buttons open the picker
 * screens, which set AppState flags; onResume reads those flags to redraw the image or the sticker
 * layer. Save asks AdService for an ad. onAdLoaded shows it, and continueAfterAd writes the shown
 * image with the stickers drawn on it as a PNG and has the media scanner index the file.
 */
package am.highapps.makemeold.activity;

import am.highapps.makemeold.common.ImageLayerView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import app.facemask.FaceMaskView;
import app.facemask.ShakeDetector;
import app.fragment.PhotosFragment;
import app.listener.MediaScanListener;
import app.listener.ResultAdListener;
import app.model.SavedImage;
import app.util.AppState;

import com.highapps.makemeold.R;

import d.c.b.a.a.AdService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The result screen: the processed image, which a shake swaps with the original, the added
 * stickers over it, and Save.
 */
public class ResultActivity extends Activity {

    /**
     * Reassigned by every onCreate, so it holds the layer of the most recently created result
     * screen.
     */
    public static ImageLayerView imageLayer;
    /**
     * Static and emptied on each onCreate, so a new result starts with no stickers.
     * continueAfterAd draws from this list, not from the layer's own images list.
     */
    public static ArrayList<SavedImage> addedImages = new ArrayList<>();
    /**
     * true shows the processed backgroundBitmap, false the unprocessed sourceBitmap; onResume
     * chooses between them with it when a refresh is requested.
     */
    public boolean showFatify = true;
    public ImageView resultImageView;
    public ShakeDetector shakeDetector;
    public SensorManager sensorManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        addedImages.clear();
        resultImageView = findViewById(R.id.iv_result);
        imageLayer = findViewById(R.id.image_layer);
        // backgroundBitmap must already be set by MainActivity's Done, because prepareBitmap reads
        // its size.
        resultImageView.setImageBitmap(prepareBitmap(FaceMaskView.backgroundBitmap));
        shakeDetector = new ShakeDetector();
        shakeDetector.listener = new ResultActivityRef(this);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        findViewById(R.id.btn_stickers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ResultActivity.this, StickerActivity.class));
            }
        });
        findViewById(R.id.btn_fonts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ResultActivity.this, FontsActivity.class));
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdService.request(new ResultAdListener(ResultActivity.this));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume and removed in onPause, so shakes count only while this screen
        // is in front.
        sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        // Each flag is cleared after use, so one request causes exactly one redraw.
        if (AppState.refreshResults) {
            resultImageView.setImageBitmap(prepareBitmap(showFatify ? FaceMaskView.backgroundBitmap : FaceMaskView.sourceBitmap));
            AppState.refreshResults = false;
        }
        if (AppState.refreshStickers) {
            // invalidate makes the layer run onDraw again with its current images.
            imageLayer.invalidate();
            AppState.refreshStickers = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(shakeDetector);
    }

    /** Scales to MainActivity.screenWidth wide, keeping the aspect ratio. */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        // Multiplying before dividing keeps integer precision. For example, a 200 x 300 bitmap on
        // a 1080 px wide screen gets height 300 * 1080 / 200 = 1620. The product has to stay below
        // 2^31.
        int height = bitmap.getHeight() * MainActivity.screenWidth / bitmap.getWidth();
        return Bitmap.createScaledBitmap(bitmap, MainActivity.screenWidth, height, true);
    }

    /**
     * The activity argument is not used; this only shows the loaded ad.
     */
    public static void onAdLoaded(ResultActivity activity) {
        AdService.show();
    }

    /**
     * Saves the shown image with the added images drawn on it as a PNG in the photos folder, and
     * has the media scanner add it.
     */
    public static void continueAfterAd(ResultActivity activity) {
        // A mutable ARGB_8888 copy, so drawing the stickers leaves the displayed bitmap unchanged.
        // The cast holds because setImageBitmap gives the view a BitmapDrawable.
        Bitmap shown = ((BitmapDrawable) activity.resultImageView.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        // Stickers are centred in the copy's own width and height.
        ImageLayerView.drawImages(new Canvas(shown), addedImages, shown.getWidth(), shown.getHeight());
        // Millisecond timestamps keep save names distinct. While the number of digits stays the
        // same, the grid's name sort also follows save order.
        File file = new File(PhotosFragment.photosFolder(activity), "photo_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(activity, R.string.save_failed, Toast.LENGTH_SHORT).show();
            // On failure, neither the media scan nor the saved message runs.
            return;
        }
        // Adds the new file to the media store; ResultScanCallback carries no state.
        MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, new MediaScanListener(new ResultScanCallback()));
        Toast.makeText(activity, R.string.saved, Toast.LENGTH_SHORT).show();
    }

    /**
     * Wraps the activity so that the shake detector can hold it as its callback.
     */
    public static class ResultActivityRef implements ShakeDetector.ShakeCallback {
        public final ResultActivity resultActivity;

        public ResultActivityRef(ResultActivity resultActivity) {
            this.resultActivity = resultActivity;
        }
    }

    /** What MediaScanListener is made with; the scan's result is not used. */
    public static class ResultScanCallback {
    }
}
