/*
 * Decodes the image whose URI came in the intent and hands it to a FaceMaskView, on which the user
 * places four markers. Done samples a colour from the static source bitmap, builds the processed
 * background bitmap and opens ResultActivity. Screen size goes into static fields that
 * ResultActivity.prepareBitmap reads, so this onCreate has to run before the result screen. Face
 * detection reports back through onDetectionResult.
 */
package am.highapps.makemeold.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.facemask.FaceDetectionListener;
import app.facemask.FaceMaskView;

import com.highapps.makemeold.R;

import java.io.FileNotFoundException;

/**
 * The face marker screen: the picked image with its four markers, and Done.
 */
public class MainActivity extends Activity implements FaceDetectionListener {

    /**
     * Static and overwritten by every onCreate; the tests also set both values directly.
     */
    public static int screenWidth, screenHeight;
    public FaceMaskView faceMaskView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        faceMaskView = new FaceMaskView(this);
        faceMaskView.setFaceDetectionListener(this);
        ((RelativeLayout) findViewById(R.id.mask_container)).addView(faceMaskView);
        try {
            // An unreadable URI throws FileNotFoundException, which closes the screen.
            Bitmap image = BitmapFactory.decodeStream(getContentResolver().openInputStream(getIntent().getData()));
            faceMaskView.setImage(image);
        } catch (FileNotFoundException e) {
            // finish only takes effect after onCreate returns, so the Done listener below is still
            // set.
            finish();
        }
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done works on the static sourceBitmap. The test shows that detection replaces it
                // with a crop scaled to the screen width, so the processed image follows the crop
                // when a face was found.
                faceMaskView.sampleRegionColor(FaceMaskView.sourceBitmap, 0, 10);
                // The result is stored statically because ResultActivity reads backgroundBitmap as
                // soon as it starts.
                FaceMaskView.backgroundBitmap = faceMaskView.applyBackground(FaceMaskView.sourceBitmap);
                startActivity(new Intent(MainActivity.this, ResultActivity.class));
            }
        });
    }

    @Override
    public void onDetectionResult(Boolean faceDetected) {
        // Only a miss is reported; a found face needs no message.
        if (!faceDetected) {
            Toast.makeText(this, R.string.no_face_found, Toast.LENGTH_SHORT).show();
        }
    }
}
