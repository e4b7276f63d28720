/*
 * An ImageView that adds no behaviour; its two-argument constructor lets layouts inflate it.
 */
package am.highapps.makemeold.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of a full-screen page.
 */
public class TouchImageView extends ImageView {
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
