/*
 * Picasso callback tied to one grid row's holder that hides that row's progress bar when its image
 * load succeeds.
 */
package app.adapter;

import android.view.View;

import com.squareup.picasso.Callback;

public class ProgressHideListener implements Callback {
    public final ImageAdapter.ImageViewHolder holder;

    public ProgressHideListener(ImageAdapter imageAdapter, ImageAdapter.ImageViewHolder viewHolder){
        this.holder = viewHolder;
    }

    @Override
    public void onError() {

    }

    /**
     * GONE removes the spinner's layout space once loading reports onSuccess().
     */
    @Override
    public void onSuccess() {
        this.holder.progressBar.setVisibility(View.GONE);
    }
}
