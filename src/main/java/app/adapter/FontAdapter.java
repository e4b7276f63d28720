/*
 * Lists fonts as rows that each show the word "Hello" drawn in that font. Binding a row looks up a
 * .ttf asset named after the lowercased label and sizes the row from the screen height. Each row's
 * click listener carries its position, so FontClickListener can apply the matching font.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.facemask.LabelHolder;

import app.util.AppState;

import com.highapps.makemeold.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder>{

    public ArrayList<LabelHolder> fonts = new ArrayList<>();
    public Context context;
    public FontSelectionListener listener;
    public FontAdapter(Context context, ArrayList<LabelHolder> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_item, viewGroup, false);
        FontViewHolder viewHolder = new FontViewHolder(layoutView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        holder.fontNameView.setOnClickListener(new FontClickListener(this, position));
        // This overwrites the shared AppState.fontLabel on every bind, so it holds the label of
        // whichever row was bound most recently.
        AppState.fontLabel = fonts.get(position).text;
        // Row height is 9% of the screen height, truncated: a 1920 px tall display gives 1920 *
        // 0.09 = 172.8, so the row is 172 px.
        holder.itemView.getLayoutParams().height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.09d);
        // A label "Serif" maps to the asset "serif.ttf", so each asset must exist under that
        // lowercase name.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), AppState.fontLabel.toLowerCase() + ".ttf");
        holder.fontNameView.setText("Hello");
        holder.fontNameView.setTypeface(typeface);
    }


    @Override
    public int getItemCount() {
        return fonts.size();
    }


    public class FontViewHolder extends RecyclerView.ViewHolder {

        public TextView fontNameView;
        public FontViewHolder(View itemView) {
            super(itemView);
            fontNameView = itemView.findViewById(R.id.tv_font_name);

        }

    }
    /**
     * Empty marker type that FontClickListener casts to FontsListener to reach the hosting
     * activity.
     */
    public interface FontSelectionListener {
    }
}
