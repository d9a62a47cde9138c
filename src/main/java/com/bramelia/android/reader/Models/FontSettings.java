/*
 * Holds the reader's typeface, alignment, size, theme and spacing as int codes and turns them into
 * strings for scripts in the page. A null result means the book's own styling stays unchanged.
 * Theme colours come from app colour resources for the given Context. Book restores these values
 * from Storage and builds an instance through getFontSettings.
 */
package com.bramelia.android.reader.Models;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bramelia.android.R;

public class FontSettings {

    /**
     * Storage tags used by Book to save each setting per book and namespace.
     */
    public static final String TAG_FONTSETTING_FACE = "TAG_FONTSETTING_FACE";
    public static final String TAG_FONTSETTING_ALIGN = "TAG_FONTSETTING_ALIGN";
    public static final String TAG_FONTSETTING_THEME = "TAG_FONTSETTING_THEME";
    public static final String TAG_FONTSETTING_SIZE = "TAG_FONTSETTING_SIZE";
    public static final String TAG_FONTSETTING_SPACE = "TAG_FONTSETTING_SPACE";

    /**
     * 0 (AUTO) means no override; getFaceJS returns null for it.
     */
    public static final int FONTSETTING_FACE_AUTO = 0;
    public static final int FONTSETTING_FACE_SERIF = 1;
    public static final int FONTSETTING_FACE_SANS = 2;
    public static final int FONTSETTING_FACE_MONO = 3;

    public static final int FONTSETTING_ALIGN_AUTO = 0;
    public static final int FONTSETTING_ALIGN_JUSTIFY = 1;
    public static final int FONTSETTING_ALIGN_LEFT = 2;
    public static final int FONTSETTING_ALIGN_RIGHT = 3;
    public static final int FONTSETTING_ALIGN_CENTER = 4;

    /**
     * WHITE is 0, the default Book returns when nothing is stored; it means no colours are
     * injected.
     */
    public static final int FONTSETTING_THEME_WHITE = 0;
    public static final int FONTSETTING_THEME_BLACK = 1;
    public static final int FONTSETTING_THEME_SEPIA = 2;
    public int theme;
    public int align;
    public int face;
    public int size;
    public float space;

    public FontSettings(int face, int align, int size, int theme, float space) {
        this.face = face;
        this.align = align;
        this.size = size;
        this.theme = theme;
        this.space = space;
    }

    /**
     * AUTO and any unknown code give null.
     */
    public String getAlignJS() {
        switch (align) {
            case FONTSETTING_ALIGN_JUSTIFY:
                return "justify";
            case FONTSETTING_ALIGN_LEFT:
                return "left";
            case FONTSETTING_ALIGN_RIGHT:
                return "right";
            case FONTSETTING_ALIGN_CENTER:
                return "center";
            default:
                return null;
        }
    }

    /**
     * Values below 1.0 give null. For example, the 0.5 default gives null, while 1.5 gives "1.5".
     */
    public String getSpaceJS() {
        if (space < 1.0f) {
            return null;
        } else {
            return space + "";
        }
    }

    public String getFaceJS() {
        switch (face) {
            case FONTSETTING_FACE_SERIF:
                return "serif";
            case FONTSETTING_FACE_SANS:
                return "sans-serif";
            case FONTSETTING_FACE_MONO:
                return "monospace";
            default:
                return null;
        }
    }

    /**
     * Integer.toHexString of an opaque ARGB colour gives eight hex digits, and substring(2) drops
     * the alpha pair. For example, 0xFF112233 becomes "ff112233" and then "#112233".
     */
    public String getThemeFontJS(Context context) {
        if (theme == FONTSETTING_THEME_WHITE) {
            return null;
        } else {
            Log.d("FontSettings", "getThemeFontJS: #" + Integer.toHexString(getThemeFont(context)).substring(2));
            return "#" + Integer.toHexString(getThemeFont(context)).substring(2);
        }
    }

    public String getThemeBackgroundJS(Context context) {
        if (theme == FONTSETTING_THEME_WHITE) {
            return null;
        } else {
            return "#" + Integer.toHexString(getThemeBackground(context)).substring(2);
        }
    }

    /**
     * The black theme uses white text and the sepia theme uses sepia text. White and unknown
     * themes use black text.
     */
    public int getThemeFont(Context context) {
        switch (theme) {
            case FONTSETTING_THEME_BLACK:
                Log.d("FontSetting", "getThemeFont: " + ContextCompat.getColor(context, R.color.White));
                return ContextCompat.getColor(context, R.color.White);
            case FONTSETTING_THEME_SEPIA:
                return ContextCompat.getColor(context, R.color.Sepia);
            default:
                return ContextCompat.getColor(context, R.color.Black);
        }
    }

    /**
     * Paired with getThemeFont: black, light sepia, or white for every other code.
     */
    public int getThemeBackground(Context context) {
        switch (theme) {
            case FONTSETTING_THEME_BLACK:
                return ContextCompat.getColor(context, R.color.Black);
            case FONTSETTING_THEME_SEPIA:
                return ContextCompat.getColor(context, R.color.LightSepia);
            default:
                return ContextCompat.getColor(context, R.color.White);
        }
    }
}
