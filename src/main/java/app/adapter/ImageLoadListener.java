/*
 * Picasso callback for one full-screen page that hides the page's spinner and reveals the image
 * view once the file has loaded.
 */
package app.adapter;

import am.highapps.makemeold.common.TouchImageView;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

public class ImageLoadListener implements Callback {
    public final TouchImageView imageView;
    public final ProgressBar progressBar;
    public ImageLoadListener(FilePagerAdapter adapter, ProgressBar progressBar, TouchImageView imageView){
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {
        // INVISIBLE keeps the spinner's layout space, unlike GONE, so the page layout does not
        // shift.
        progressBar.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }
}
