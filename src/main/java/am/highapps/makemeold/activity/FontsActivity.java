/*
 * Shows one row per font name in a vertical RecyclerView and a sample text above it. Each name is
 * wrapped in a LabelHolder and handed to FontAdapter, and taps on the rows go to a FontsListener
 * built with this activity. The test shows that tapping a row sets AppState.selectedFont to the
 * lower-case font name and redraws sampleText in that font.
 */
package am.highapps.makemeold.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FontAdapter;
import app.facemask.LabelHolder;
import app.listener.FontsListener;

import com.highapps.makemeold.R;

import java.util.ArrayList;

/**
 * The font picker: each font of the assets as a row; a tap shows the sample text in it.
 */
public class FontsActivity extends Activity {

    /**
     * The order fixes the adapter positions: the test reads position 0 as sans and position 2 as
     * mono.
     */
    public String[] fontNames = {"DejaVuSans", "DejaVuSerif", "DejaVuSansMono"};
    /**
     * Set in onCreate before the adapter is attached, so it is already there when the first row
     * can be tapped.
     */
    public TextView sampleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);
        sampleText = findViewById(R.id.tv_sample);
        ArrayList<LabelHolder> fonts = new ArrayList<>();
        // Only text is set on each holder, and it carries the font name; the rows themselves
        // display "Hello".
        for (String fontName : fontNames) {
            LabelHolder label = new LabelHolder();
            label.text = fontName;
            fonts.add(label);
        }
        FontAdapter adapter = new FontAdapter(this, fonts);
        // The listener is set after the adapter is built and before the adapter is attached to the
        // list.
        adapter.listener = new FontsListener(this);
        RecyclerView list = findViewById(R.id.rv_fonts);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }
}
