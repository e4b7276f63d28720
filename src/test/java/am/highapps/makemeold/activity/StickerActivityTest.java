/*
 * Robolectric test that opens the sticker picker from the result screen. It checks the three
 * sticker icons by their centre colours, then picks the cyan one and confirms that it reaches the
 * image layer, survives a pause and resume, and appears at the centre of the saved picture.
 */
package am.highapps.makemeold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.fragment.PhotosFragment;
import app.util.AppState;

import com.highapps.makemeold.R;

import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {

    /**
     * ARGB values expected at the centre of each sticker icon, in grid order.
     */
    private static final int AMBER = 0xffffc107, PURPLE = 0xff9c27b0, CYAN = 0xff00bcd4;

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void aPickedStickerShowsOnTheResultAndInTheSavedPicture() throws Exception {
        ActivityController<ResultActivity> resultController = Screens.startResult();
        ResultActivity result = resultController.get();
        result.findViewById(R.id.btn_stickers).performClick();
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();

        int[] colours = new int[stickers.stickerItems.size()];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = centre(((BitmapDrawable) stickers.stickerItems.get(i).icon).getBitmap());
        }
        assertEquals(3, colours.length);
        assertEquals(AMBER, colours[0]);
        assertEquals(PURPLE, colours[1]);
        assertEquals(CYAN, colours[2]);

        RecyclerView grid = stickers.findViewById(R.id.rv_stickers);
        // Clicking the third cell, the cyan sticker, finishes the picker. It also adds one image
        // to ResultActivity.addedImages, which must equal the layer's list, and raises both
        // refresh flags.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(stickers.isFinishing());
        assertEquals(1, ResultActivity.addedImages.size());
        assertEquals(ResultActivity.addedImages, ResultActivity.imageLayer.images);
        assertTrue(AppState.refreshResults && AppState.refreshStickers);

        // Pausing and resuming replays onResume, and the assertion that follows shows the resume
        // clears both refresh flags.
        resultController.pause().resume();
        assertFalse(AppState.refreshResults || AppState.refreshStickers);
        // The layer is drawn into a bitmap of its own size so that its centre can be read the same
        // way as the icons.
        Bitmap layer = Bitmap.createBitmap(ResultActivity.imageLayer.getWidth(), ResultActivity.imageLayer.getHeight(), Bitmap.Config.ARGB_8888);
        ResultActivity.imageLayer.draw(new Canvas(layer));
        assertEquals(CYAN, centre(layer));

        result.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap saved;
        // Takes the first entry of the photos folder, since this test saves exactly one picture.
        try (FileInputStream in = new FileInputStream(PhotosFragment.photosFolder(result).listFiles()[0])) {
            saved = BitmapFactory.decodeStream(in);
        }
        assertEquals(CYAN, centre(saved));
    }
}
