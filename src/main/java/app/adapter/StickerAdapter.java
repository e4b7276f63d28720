/*
 * Lists stickers as rows showing each holder's icon drawable. Icons are set directly on bind with
 * no loading step. Each row gets a StickerClickListener carrying its position, which uses the
 * listener assigned to this adapter to add the chosen sticker to the result screen.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.highapps.makemeold.R;

import app.facemask.DrawableHolder;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>{

    public ArrayList<DrawableHolder> stickers = new ArrayList<>();

    /**
     * Stays null until assigned, and while it is null, clicks on rows do nothing.
     */
    public StickerSelectionListener listener;
    /**
     * The context argument is not kept, since rows take their inflater from the parent view group
     * instead.
     */
    public StickerAdapter(Context context, ArrayList<DrawableHolder> stickers) {
        this.stickers = stickers;
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.more_sticker_row, viewGroup, false);
        StickerViewHolder viewHolder = new StickerViewHolder(layoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, final int position) {

        holder.imageView.setImageDrawable(stickers.get(position).icon);


        holder.itemView.setOnClickListener(new StickerClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return stickers.size();
    }


    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ProgressBar progressBar;
        public StickerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_sticker_row);
            progressBar = itemView.findViewById(R.id.progressBar1);

        }

    }
    /**
     * Empty marker type that StickerClickListener casts to StickerListener to reach the sticker
     * activity.
     */
    public interface StickerSelectionListener {
    }
}
