/*
 * Checks that StickerNameComparator, given null and "_", orders names by the number after the
 * separator, so 2 comes before 10.
 */
package app.listener;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;

public class StickerNameComparatorTest {

    @Test
    public void ordersByTheNumberAfterTheSeparatorNotByText() {
        String[] names = {"sticker_10.png", "sticker_2.png", "sticker_1.png"};
        Arrays.sort(names, new StickerNameComparator(null, "_"));
        assertArrayEquals(new String[]{"sticker_1.png", "sticker_2.png", "sticker_10.png"}, names);
    }
}
