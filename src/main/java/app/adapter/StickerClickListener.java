/*
 * Adds a tapped sticker to the result image and then closes the sticker screen.
 */
package app.adapter;

import android.view.View;

import am.highapps.makemeold.activity.ResultActivity;

import app.util.AppState;
import app.model.SavedImage;

import app.listener.StickerListener;

public class StickerClickListener implements View.OnClickListener{

    public final StickerAdapter adapter;
    public final int position;

    public StickerClickListener(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        StickerAdapter.StickerSelectionListener listener = adapter.listener;
        if(listener != null){
            // The icon comes from the activity's stickerItems at the same position, so that list
            // must match the adapter's order. The cast requires a StickerListener.
            SavedImage image = new SavedImage(((StickerListener) listener).listener.activity.stickerItems.get(position).icon);
            // ResultActivity holds the layer and list statically, so the sticker is added there
            // before this activity finishes. The two AppState flags are set for other screens to
            // read.
            ResultActivity.imageLayer.addImage(image);
            ResultActivity.addedImages.add(image);
            AppState.refreshResults = true;
            AppState.refreshStickers = true;
            ((StickerListener) listener).listener.activity.finish();
        }
    }
}
