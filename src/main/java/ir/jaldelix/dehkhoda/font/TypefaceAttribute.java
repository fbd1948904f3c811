package ir.jaldelix.dehkhoda.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The app-wide font setup: the default font, the attribute that names a view's font, the custom
 * view class that takes a font through setTypeface, and the theme style of each registered view
 * class.
 */
public class TypefaceAttribute {

    private static TypefaceAttribute installed;

    private final String defaultFontPath;
    private final int fontAttrId;
    private final Class<?> customViewClass;
    private final Map<Class<?>, Integer> styleableClasses;
    private Typeface typeface;

    private TypefaceAttribute(Builder builder) {
        defaultFontPath = builder.defaultFontPath;
        fontAttrId = builder.fontAttrId;
        customViewClass = builder.customViewClass;
        styleableClasses = builder.styleableClasses;
    }

    public static void install(TypefaceAttribute typefaceAttribute) {
        installed = typefaceAttribute;
    }

    public static TypefaceAttribute get() {
        return installed;
    }

    /**
     * Loads the default font from the app's assets the first time; TypefaceCache keeps it.
     */
    void loadTypeface(AssetManager assets) {
        if (typeface == null && defaultFontPath != null) {
            typeface = TypefaceCache.loadTypeface(assets, defaultFontPath);
        }
    }

    public boolean hasTypeface() {
        return typeface != null;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    int getFontAttrId() {
        return fontAttrId;
    }

    Class<?> getCustomViewClass() {
        return customViewClass;
    }

    /**
     * The theme attribute of the default style registered for the class, or -1.
     */
    int getStyleAttrFor(Class<?> viewClass) {
        Integer style = styleableClasses.get(viewClass);
        return style == null ? -1 : style;
    }

    public static class Builder {

        private String defaultFontPath;
        private int fontAttrId;
        private Class<?> customViewClass;
        private final Map<Class<?>, Integer> styleableClasses = new HashMap<>();

        public Builder setDefaultFontPath(String defaultFontPath) {
            this.defaultFontPath = defaultFontPath;
            return this;
        }

        public Builder setFontAttrId(int fontAttrId) {
            this.fontAttrId = fontAttrId;
            return this;
        }

        public Builder setCustomViewClass(Class<?> customViewClass) {
            this.customViewClass = customViewClass;
            return this;
        }

        public Builder addStyleableClass(Class<?> viewClass, int styleAttrId) {
            styleableClasses.put(viewClass, styleAttrId);
            return this;
        }

        public TypefaceAttribute build() {
            return new TypefaceAttribute(this);
        }
    }
}
