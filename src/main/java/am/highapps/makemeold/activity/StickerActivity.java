/*
 * Loads every file in the assets' stickers folder as a Drawable and shows them three across in a
 * RecyclerView grid. The names are sorted with a StickerNameComparator built with this activity
 * and "_" before loading. Taps reach a StickerListener through a StickerCallback that holds this
 * activity.
 */
package am.highapps.makemeold.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.StickerAdapter;
import app.facemask.DrawableHolder;
import app.listener.StickerListener;
import app.listener.StickerNameComparator;

import com.highapps.makemeold.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The sticker picker: the images of the assets' stickers folder in numeric order.
 */
public class StickerActivity extends Activity {

    public static final String STICKER_FOLDER = "stickers";
    /**
     * Filled once, in sorted name order, so an adapter position is the index of the sorted name.
     */
    public ArrayList<DrawableHolder> stickerItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        try {
            // list returns bare names without the folder, so the folder is added back when each
            // file is opened.
            String[] names = getAssets().list(STICKER_FOLDER);
            Arrays.sort(names, new StickerNameComparator(this, "_"));
            for (String name : names) {
                DrawableHolder holder = new DrawableHolder();
                // try-with-resources closes each stream once its Drawable is built.
                // createFromStream returns null for a file it cannot decode, and that holder is
                // still added.
                try (InputStream in = getAssets().open(STICKER_FOLDER + "/" + name)) {
                    holder.icon = Drawable.createFromStream(in, name);
                }
                stickerItems.add(holder);
            }
        } catch (IOException e) {
            // A missing or unreadable asset stops the screen with an exception instead of showing
            // an empty grid.
            throw new IllegalStateException(e);
        }
        StickerAdapter adapter = new StickerAdapter(this, stickerItems);
        adapter.listener = new StickerListener(new StickerCallback(this));
        RecyclerView grid = findViewById(R.id.rv_stickers);
        // Three columns; the adapter's positions fill the grid row by row.
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(adapter);
    }

    public static class StickerCallback {
        public final StickerActivity activity;

        public StickerCallback(StickerActivity activity) {
            this.activity = activity;
        }
    }
}
