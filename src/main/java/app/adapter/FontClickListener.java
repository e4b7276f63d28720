/*
 * Applies a tapped font by recording its lowercased name in AppState.selectedFont and previewing
 * it on the activity's sample text.
 */
package app.adapter;

import android.graphics.Typeface;
import android.view.View;

import app.listener.FontsListener;

import app.util.AppState;

public class FontClickListener implements View.OnClickListener{

    public final FontAdapter fontAdapter;
    public final int position;

    public FontClickListener(FontAdapter fontAdapter, int position) {
        this.fontAdapter = fontAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        FontAdapter.FontSelectionListener selectionListener = fontAdapter.listener;
        // With no listener attached, the click does nothing.
        if(selectionListener!=null){
            // This indexes the activity's fontNames array rather than the adapter's list, so both
            // must share order and length. Any listener other than FontsListener fails this cast.
            AppState.selectedFont = ((FontsListener) selectionListener).activity.fontNames[position].toLowerCase();
            Typeface typeface = Typeface.createFromAsset(((FontsListener) selectionListener).activity.getAssets(), ((FontsListener) selectionListener).activity.fontNames[position].toLowerCase() + ".ttf");
            ((FontsListener) selectionListener).activity.sampleText.setTypeface(typeface);
        }
    }
}
