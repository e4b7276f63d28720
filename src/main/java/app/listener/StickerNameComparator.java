/*
 * Orders sticker file names by the number that follows the separator, compared as integers.
 */
package app.listener;

import am.highapps.makemeold.activity.StickerActivity;

import java.util.Comparator;

public class StickerNameComparator implements Comparator<String> {
    public final StickerActivity activity;
    public final String separator;
    public StickerNameComparator(StickerActivity activity,String separator) {
        this.activity = activity;
        this.separator = separator;
    }


    @Override
    public int compare(String name1, String name2) {
        // The separator is a regex for String.split. With separator "_", "s_10.png" yields 10 and
        // "s_2.png" yields 2, so 2 sorts first, unlike plain string order. A name without the
        // separator throws ArrayIndexOutOfBoundsException, and one without digits there throws
        // NumberFormatException.
        String[] parts1 = name1.split(separator);
        String[] parts2 = name2.split(separator);
        Integer number1 = Integer.valueOf(Integer.parseInt(parts1[1].split("\\.")[0]));
        return number1.compareTo(Integer.valueOf(Integer.parseInt(parts2[1].split("\\.")[0])));
    }
}
