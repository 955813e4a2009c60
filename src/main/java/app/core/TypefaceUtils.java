/*
 * Replaces a static Typeface field, looked up by name through reflection, with the given font.
 * Reflection failures are printed and ignored, but createFromAsset runs outside the try, so its
 * errors reach the caller.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceUtils {

    public static void overrideTypeface(String fontName, Typeface typeface) {
        try {
            Field field = Typeface.class.getDeclaredField(fontName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void overrideTypefaceFromAsset(Context context, String fontName, String assetName) {
        overrideTypeface(fontName, Typeface.createFromAsset(context.getAssets(), assetName));
    }
}
