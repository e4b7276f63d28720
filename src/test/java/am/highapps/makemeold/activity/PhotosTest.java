/*
 * Robolectric test of the photo grid and the full-screen viewer. It writes three images into the
 * app's photos folder, checks that the grid shows three of them three across, opens the middle
 * one, and checks the viewer's page and its "n / count" counter before and after a swipe.
 */
package am.highapps.makemeold.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.fragment.PhotosFragment;

import com.highapps.makemeold.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Test
    public void theGridOpensTheTappedPhotoFullScreenAndSwipingUpdatesTheCounter() throws Exception {
        // Writes into the same folder that the grid and the viewer list.
        File folder = PhotosFragment.photosFolder(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"photo_1.png", "photo_2.png", "photo_3.png"}) {
            // Three 60 x 80 images whose names sort in the order 1, 2, 3.
            Screens.writeImage(new File(folder, name), 60, 80);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The grid is the fragment's root view.
        RecyclerView grid = (RecyclerView) home.getFragmentManager().findFragmentById(R.id.photos).getView();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        View progress = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progressBar);
        // Thumbnails finish loading later, so the test waits until the first cell's progress bar
        // is GONE.
        Screens.waitUntil(() -> progress.getVisibility() == View.GONE);

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric replays the Intent the tap started in order to build the viewer.
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pager);
        // The viewer opened on page 1, so the tapped position reached it.
        assertEquals(1, pager.getCurrentItem());
        TextView counter = viewer.findViewById(R.id.tv_counter);
        // Position 1 of 3 files reads "2 / 3".
        assertEquals("2 / 3", counter.getText().toString());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View pageProgress = pager.getChildAt(i).findViewById(R.id.progressBar);
            // In the viewer, a loaded page's progress bar becomes INVISIBLE rather than GONE as it
            // does in the grid.
            Screens.waitUntil(() -> pageProgress.getVisibility() == View.INVISIBLE);
        }

        // A jump without animation still fires the page listener.
        pager.setCurrentItem(2, false);
        // The counter follows the jump: page 2 reads "3 / 3".
        assertEquals("3 / 3", counter.getText().toString());
    }
}
