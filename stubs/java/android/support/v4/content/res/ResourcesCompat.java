// Stand-in for the old support library's ResourcesCompat (not served; the served ShowcaseView 5.4.3 calls it, and Gradle's
// Jetifier would point that call at androidx): the one method ShowcaseView uses.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {
    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        return androidx.core.content.res.ResourcesCompat.getDrawable(res, id, theme);
    }
}
