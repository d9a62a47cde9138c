// Jetifier's stand-in for the one old-support-library call of ShowcaseView 5.4.3 (the served library is
// built against com.android.support, which this AndroidX build leaves out): handed on to its AndroidX successor.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return androidx.core.content.res.ResourcesCompat.getDrawable(res, id, theme);
    }
}
