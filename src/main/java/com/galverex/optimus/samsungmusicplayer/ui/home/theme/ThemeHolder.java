/*
 * Lists the palette colours a theme may use, named by hue and shade. The chosen colour is stored
 * by name under the "s23" setting.
 */
package com.galverex.optimus.samsungmusicplayer.ui.home.theme;

/**
 * Holds the theme colours whose names are stored under the "s23" setting.
 */
public class ThemeHolder {

    /**
     * Most hues come in shades 500 and 700; LIME and AMBER appear only at 700.
     */
    public enum ThemeColor {
        RED_500, RED_700, PINK_500, PINK_700, PURPLE_500, PURPLE_700, DEEP_PURPLE_500, DEEP_PURPLE_700,
        INDIGO_500, INDIGO_700, BLUE_500, BLUE_700, LIGHT_BLUE_500, LIGHT_BLUE_700, CYAN_500, CYAN_700,
        TEAL_500, TEAL_700, GREEN_500, GREEN_700, LIGHT_GREEN_500, LIGHT_GREEN_700, LIME_700, AMBER_700,
        ORANGE_500, ORANGE_700, DEEP_ORANGE_500, DEEP_ORANGE_700, BROWN_500, BROWN_700
    }
}
