/*
 * Pages through the photo folder's files in a ViewPager, one file per page, starting at
 * AppState.selectedPosition. A FullScreenPageListener built with this activity follows page
 * changes. refreshPage writes the counter from currentPosition and the size of the same file list
 * the pager was given.
 */
package am.highapps.makemeold.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.adapter.FilePagerAdapter;
import app.fragment.PhotosFragment;
import app.listener.FullScreenPageListener;
import app.util.AppState;

import com.highapps.makemeold.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved pictures full screen, one a page, with an "n / count" counter.
 */
public class FullScreenImageActivity extends Activity {

    public ArrayList<File> files;
    public int currentPosition;
    public TextView counter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        counter = findViewById(R.id.tv_counter);
        // This is the same sorted list the grid shows, so grid position n is page n.
        files = PhotosFragment.listPhotos(this);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FilePagerAdapter(this, files));
        pager.addOnPageChangeListener(new FullScreenPageListener(this));
        // The page listener is added before this jump, so moving to the chosen page reaches it and
        // the counter is filled in.
        pager.setCurrentItem(AppState.selectedPosition);
    }

    public static void setCurrentPosition(FullScreenImageActivity activity, int position) {
        activity.currentPosition = position;
    }

    public void refreshPage() {
        // Positions count from 0, so position 1 of 3 files reads "2 / 3".
        counter.setText((currentPosition + 1) + " / " + files.size());
    }
}
