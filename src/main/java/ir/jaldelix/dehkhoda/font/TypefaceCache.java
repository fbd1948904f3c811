/*
 * Keeps process-wide caches so each asset path is turned into a Typeface at most once and each
 * Typeface gets one shared wrapper object. Both maps are static and guarded by synchronizing on
 * the map itself. loadTypeface fills the path cache, getTypefaceWrapper fills the wrapper cache,
 * and isCachedTypeface checks whether a typeface came from the path cache.
 */
package ir.jaldelix.dehkhoda.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Utils class used for asset and texface caching.
 */
public final class TypefaceCache {

    /**
     * Maps asset path to loaded typeface; a null value records a failed load.
     */
    private static final Map<String, Typeface> typefaceCache = new HashMap<>();
    private static final Map<Typeface, TypefaceWrapper> typefaceWrapperCache = new HashMap<>();

    public static Typeface loadTypeface(final AssetManager assets, final String assetPath) {
        synchronized (typefaceCache) {
            try {
                if (!typefaceCache.containsKey(assetPath)) {
                    final Typeface typeface = Typeface.createFromAsset(assets, assetPath);
                    typefaceCache.put(assetPath, typeface);
                    return typeface;
                }
                return typefaceCache.get(assetPath);
            } catch (Exception e) {
                Log.w("Calligraphy", "Can't create asset from " + assetPath + ". Make sure you have passed in the correct path and file name.", e);
                // Storing null makes later calls for the same path pass the containsKey check and
                // return null straight away, without retrying the load.
                typefaceCache.put(assetPath, null);
                return null;
            }
        }
    }

    /**
     * Returns null for a null typeface; otherwise every call with an equal typeface key gets the
     * same wrapper instance.
     */
    public static TypefaceWrapper getTypefaceWrapper(final Typeface typeface) {
        if (typeface == null) {
            return null;
        }
        synchronized (typefaceWrapperCache) {
            if (!typefaceWrapperCache.containsKey(typeface)) {
                final TypefaceWrapper wrapper = new TypefaceWrapper(typeface);
                typefaceWrapperCache.put(typeface, wrapper);
                return wrapper;
            }
            return typefaceWrapperCache.get(typeface);
        }
    }

    /**
     * Scans the values of the path cache, so the cost grows with the number of loaded paths; null
     * is never reported as cached even though failed loads store null.
     */
    public static boolean isCachedTypeface(Typeface typeface) {
        return typeface != null && typefaceCache.containsValue(typeface);
    }
}
