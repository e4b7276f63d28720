/*
 * Lists the app's external Pictures folder and shows it as a three-column RecyclerView grid. The
 * adapter is rebuilt on every onResume, so files saved by the result screen appear when the user
 * returns. listPhotos also supplies the full-screen viewer's pages, so the grid and the viewer
 * agree on positions.
 */
package app.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The My photos grid: the pictures that the result screen saved, three across, in name order.
 */
public class PhotosFragment extends Fragment {

    public int selectedPosition;

    /** The one folder that the result screen saves to and the grid and the viewer list. */
    public static File photosFolder(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    public static ArrayList<File> listPhotos(Context context) {
        // listFiles returns null when the folder is missing or unreadable, and the sort below then
        // throws a NullPointerException.
        File[] files = photosFolder(context).listFiles();
        // Files sort by path text, so photo_10 comes before photo_2; timestamp names with the same
        // number of digits keep save order.
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid is built in code rather than inflated, so inflater and container are not used.
        RecyclerView grid = new RecyclerView(getHostActivity());
        grid.setLayoutManager(new GridLayoutManager(getHostActivity(), 3));
        return grid;
    }

    @Override
    public void onResume() {
        // Rebuilding the adapter on each resume rereads the folder.
        super.onResume();
        ((RecyclerView) getView()).setAdapter(new ImageAdapter(getHostActivity(), listPhotos(getHostActivity()), new PhotosFragmentHost(this)));
    }

    public static class PhotosFragmentHost implements ImageAdapter.ImageSelectionListener {
        public final PhotosFragment fragment;

        public PhotosFragmentHost(PhotosFragment fragment) {
            this.fragment = fragment;
        }
    }
}
