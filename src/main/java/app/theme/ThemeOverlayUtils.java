/*
 * Builds the context a view should inflate with when its style sets a material theme overlay. It
 * wraps the context in a ContextThemeWrapper for that overlay, then applies any android:theme or
 * app:theme from the view's attributes on top. With no overlay, or a context already wrapped with
 * the same overlay, the input context is returned unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayUtils {
    private static final int[] OVERLAY_ATTRS = {com.google.android.material.R.attr.materialThemeOverlay};
    private static final int[] THEME_ATTRS = {android.R.attr.theme, com.google.android.material.R.attr.theme};

    private static int resolveThemeOverlayId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray overlayAttrs = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        // A value of 0 means that no overlay was found in attrs, in the default style attribute or
        // in the default style resource.
        int materialThemeOverlayId = overlayAttrs.getResourceId(0, 0);
        overlayAttrs.recycle();
        return materialThemeOverlayId;
    }

    private static int resolveThemeId(Context context, AttributeSet attrs) {
        TypedArray themeAttrs = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int androidThemeId = themeAttrs.getResourceId(0, 0);
        int appThemeId = themeAttrs.getResourceId(1, 0);
        themeAttrs.recycle();
        // android:theme wins when both attributes are set. For example, androidThemeId 0 and
        // appThemeId X gives X, and both 0 gives 0, in which case the caller applies nothing.
        return androidThemeId != 0 ? androidThemeId : appThemeId;
    }

    public static Context createThemeWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int themeOverlayId = resolveThemeOverlayId(context, attrs, defStyleAttr, defStyleRes);
        // This avoids stacking a second wrapper with the same overlay when the context came from
        // an earlier call.
        boolean contextIsAlreadyWrapped = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId;
        if (themeOverlayId == 0 || contextIsAlreadyWrapped) {
            return context;
        }
        Context contextThemeWrapper = new ContextThemeWrapper(context, themeOverlayId);
        // re-apply the view's own theme so it takes precedence over the overlay
        int themeId = resolveThemeId(context, attrs);
        if (themeId != 0) {
            contextThemeWrapper.getTheme().applyStyle(themeId, true);
        }
        return contextThemeWrapper;
    }
}
