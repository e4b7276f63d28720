/*
 * Opens the full-screen viewer for a tapped thumbnail. The intent carries no extras, so the
 * position is stored on the photos fragment and in AppState together with an origin tag. The
 * activity is then started with a slide transition.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import am.highapps.makemeold.activity.FullScreenImageActivity;

import app.fragment.PhotosFragment;
import app.fragment.PhotosFragment.PhotosFragmentHost;
import app.util.AppState;

import com.highapps.makemeold.R;

public class ImageClickListener implements View.OnClickListener{

    public final ImageAdapter adapter;
    public final int position;

    public ImageClickListener(ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ImageAdapter.ImageSelectionListener listener= adapter.listener;
        // There is no null check here: the adapter's listener must be a non-null
        // PhotosFragmentHost, or this line throws.
        final PhotosFragment fragment = ((PhotosFragmentHost) listener).fragment;
        fragment.selectedPosition = position;
        Intent intent = new Intent(fragment.getHostActivity(), FullScreenImageActivity.class);
        AppState.origin = "MyPhotosFragment";
        AppState.selectedPosition = fragment.selectedPosition;
        fragment.getHostActivity().startActivity(intent);
        // This must come after startActivity so the right-in/left-out animation applies to that
        // transition.
        fragment.getHostActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
