/*
 * Plain static fields with no locking; they keep their values for the life of the process.
 */
package app.util;

/**
 * State shared between the screens: the picker screens set it, the screens they return to read it.
 */
public class AppState {
    public static String fontLabel, selectedFont, origin;
    public static int selectedPosition;
    public static boolean refreshResults, refreshStickers;
}
