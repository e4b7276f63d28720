/*
 * Launch screen. It asks AdService for an ad through a HomeAdListener, and onAdLoaded shows the
 * hidden banner; the test shows this happens only when AdService.fill is set. The Pick photo
 * button opens the system content picker for images. A successful pick opens MainActivity with the
 * chosen image's URI as its data.
 */
package am.highapps.makemeold.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.listener.HomeAdListener;

import com.highapps.makemeold.R;

import d.c.b.a.a.AdService;

/**
 * The launcher: a banner slot, the Pick photo button and the My photos grid.
 */
public class HomeActivity extends Activity {

    /**
     * Request code that matches the picker launch to its answer in onActivityResult.
     */
    public static final int PICK_IMAGE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AdService.request(new HomeAdListener(this));
        findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel arrives as RESULT_CANCELED with null data, so checking the result code also
        // keeps data.getData() from running on null.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            // Only the URI is passed on; MainActivity opens and decodes it itself.
            startActivity(new Intent(this, MainActivity.class).setData(data.getData()));
        }
    }

    public static void onAdLoaded(HomeActivity activity) {
        activity.findViewById(R.id.banner).setVisibility(View.VISIBLE);
    }
}
