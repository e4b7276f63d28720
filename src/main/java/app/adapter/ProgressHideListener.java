package app.adapter;

import android.view.View;

import d.e.a.e;

public class ProgressHideListener implements e {
    public final ImageAdapter.ImageViewHolder holder;

    public ProgressHideListener(ImageAdapter imageAdapter, ImageAdapter.ImageViewHolder viewHolder){
        super();
        this.holder = viewHolder;
    }

    @Override
    public void a() {

    }

    /**
     * GONE removes the spinner's layout space once loading reports b().
     */
    @Override
    public void b() {
        this.holder.progressBar.setVisibility(View.GONE);
    }
}
