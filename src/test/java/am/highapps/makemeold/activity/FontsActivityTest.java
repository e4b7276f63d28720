/*
 * Robolectric test that opens the font picker from a real result screen. It checks that the rows
 * show "Hello" in fonts of different widths, and that a tap sets AppState.selectedFont and redraws
 * the sample text in that font.
 */
package am.highapps.makemeold.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppState;

import com.highapps.makemeold.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontsActivityTest {

    /**
     * Fonts are told apart by the measured width of the same word rather than by comparing
     * Typeface objects.
     */
    private static float helloWidth(TextView view) {
        return view.getPaint().measureText("Hello");
    }

    @Test
    public void rowsShowHelloInTheirFontAndATapSetsTheSampleText() throws Exception {
        ResultActivity result = Screens.startResult().get();
        result.findViewById(R.id.btn_fonts).performClick();
        // Robolectric replays the Intent the Fonts button started in order to build the picker.
        FontsActivity fonts = Robolectric.buildActivity(FontsActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        RecyclerView list = fonts.findViewById(R.id.rv_fonts);
        TextView sans = (TextView) list.findViewHolderForAdapterPosition(0).itemView;
        TextView mono = (TextView) list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Hello", sans.getText().toString());
        // Sans and mono must measure "Hello" more than 0.5 px apart.
        assertNotEquals(helloWidth(sans), helloWidth(mono), 0.5f);

        float before = helloWidth(fonts.sampleText);
        mono.performClick();
        assertEquals("dejavusansmono", AppState.selectedFont);
        // Dividing width by text size compares typefaces even when the sample and the rows use
        // different sizes.
        assertEquals(helloWidth(mono) / mono.getTextSize(), helloWidth(fonts.sampleText) / fonts.sampleText.getTextSize(), 0.001f);
        // The sample must have changed from its earlier font, not just match the row.
        assertNotEquals(before, helloWidth(fonts.sampleText), 0.5f);
    }
}
