package app.overlay;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static faces (SERIF, MONOSPACE, SANS_SERIF) with a font from assets.
 */
public class FontLoader {
    public static void loadFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            // The name must match a static Typeface field exactly; an unknown name is only logged
            // and the face stays as it was.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            // The field is static, so the receiver is null; every later use of that face in the
            // process gets the asset font.
            field.set(null, Typeface.createFromAsset(context.getAssets(), fontAssetName));
        } catch (ReflectiveOperationException e) {
            Log.e("FontLoader", "cannot replace " + staticTypefaceFieldName, e);
        }
    }
}
