/*
 * Creates a Typeface from a font file stored in the app's assets, given its asset path.
 */
package com.garvolix.mrbeancartoonsvideos.utils;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {

    public static Typeface loadTypeface(Context context, String name) {
        return Typeface.createFromAsset(context.getAssets(), name);
    }

}
