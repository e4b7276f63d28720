/*
 * Carries the StickerActivity callback whose activity field StickerClickListener uses to reach the
 * sticker items and to finish the screen.
 */
package app.listener;

import am.highapps.makemeold.activity.StickerActivity;

import app.adapter.StickerAdapter;

public class StickerListener implements StickerAdapter.StickerSelectionListener{

    public final StickerActivity.StickerCallback listener;
    public StickerListener(StickerActivity.StickerCallback listener) {
        this.listener = listener;
    }
}
