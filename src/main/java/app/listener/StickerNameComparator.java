package app.listener;

import am.highapps.makemeold.activity.StickerActivity;

import java.util.Comparator;

public class StickerNameComparator implements Comparator {
    public final StickerActivity activity;
    public final String separator;
    public StickerNameComparator(StickerActivity activity,String separator) {
        super();
        this.activity = activity;
        this.separator = separator;
    }


    /**
     * Orders by the integer after the separator, up to the first dot: with separator "_",
     * "s_10.png" sorts after "s_2.png".
     */
    @Override
    public int compare(Object o1, Object o2) {
        // split treats separator as a regex; a name without it, or without digits after it,
        // throws.
        String[] string=((String) o1).split(separator);
        String[] string2=((String) o2).split(separator);
        Integer integer= Integer.valueOf(Integer.parseInt(string[1].split("\\.")[0]));
        return integer.compareTo(Integer.valueOf(Integer.parseInt(string2[1].split("\\.")[0])));
    }
}
