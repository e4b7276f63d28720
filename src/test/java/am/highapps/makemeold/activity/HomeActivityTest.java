/*
 * Robolectric test of the launch screen. The banner stays hidden without an ad fill and shows with
 * one. Pick photo launches an image content request. A cancelled pick starts nothing, and a
 * successful pick opens MainActivity with the picked URI.
 */
package am.highapps.makemeold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.highapps.makemeold.R;

import d.c.b.a.a.AdService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void noFill() {
        // AdService.fill is static, so resetting it after each test keeps a filled state from
        // reaching other tests.
        AdService.fill = false;
    }

    @Test
    public void bannerShowsOnlyWhenFilledAndAPickedImageOpensTheMarkerScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the main looper's pending tasks so any ad callback has already run before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.banner).getVisibility());

        AdService.fill = true;
        // A second screen is built after fill is set, so its ad request is the one that finds a
        // fill.
        HomeActivity filled = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, filled.findViewById(R.id.banner).getVisibility());

        home.findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity shadow = shadowOf(home);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancel with null data must start no activity.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The URI is handed on unchanged as the new Intent's data.
        assertEquals(picked, next.getData());
    }
}
