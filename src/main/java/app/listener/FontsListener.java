/*
 * Carries the FontsActivity so that FontClickListener can reach its font names, assets and sample
 * text view.
 */
package app.listener;

import am.highapps.makemeold.activity.FontsActivity;

import app.adapter.FontAdapter;

public class FontsListener implements FontAdapter.FontSelectionListener{
    public final FontsActivity activity;
    public FontsListener(FontsActivity activity) {
      this.activity = activity;
    }
}
