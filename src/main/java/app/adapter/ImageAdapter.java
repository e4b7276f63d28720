/*
 * Shows image files as a grid of thumbnails sized from the screen width. Each bind starts a
 * Picasso load whose ProgressHideListener hides that row's spinner on success. It also attaches an
 * ImageClickListener carrying the position, which uses the listener given here to open the
 * full-screen viewer.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.highapps.makemeold.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder>{

    public ArrayList<File> files = new ArrayList<>();
    public final Context context;
    public ImageSelectionListener listener;
    /**
     * Read once in the constructor, so it does not follow later changes in display width.
     */
    public int screenWidth;

    public ImageAdapter(Context context, ArrayList<File> files, ImageSelectionListener listener) {
        this.context = context;
        this.files = files;

        // The context must be an Activity, or this cast throws ClassCastException.
        Activity hostActivity = (Activity) this.context;
        this.screenWidth = hostActivity.getWindowManager().getDefaultDisplay().getWidth();
        this.listener = listener;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_name, viewGroup, false);
        ImageViewHolder viewHolder = new ImageViewHolder(layoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // A holder marked non-recyclable is not reused for another position, so the pending load
        // callback still refers to the row it was started for.
        holder.setIsRecyclable(false);
        Picasso.with(context).load(files.get(position)).noFade().into(holder.imageView, new ProgressHideListener(this,holder));


        // The division is done in integers first: a 1080 px wide screen gives cells 360 px wide
        // and (int)(360 * 1.2) = 432 px tall.
        holder.imageView.getLayoutParams().width = screenWidth / 3;
        holder.imageView.getLayoutParams().height = (int) (screenWidth / 3 * 1.2d);

        holder.itemView.setOnClickListener(new ImageClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return files.size();
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ProgressBar progressBar;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            progressBar = itemView.findViewById(R.id.progressBar);


        }

    }
    /**
     * Empty marker type that ImageClickListener casts to PhotosFragmentHost.
     */
    public interface ImageSelectionListener {
    }
}
