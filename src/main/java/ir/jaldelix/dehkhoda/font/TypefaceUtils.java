/*
 * Applies asset fonts to TextViews and reads font path strings from view attributes,
 * TextAppearance styles and the theme. The apply path runs applyTypefaceWithFallback, then
 * applyTypefaceByPath, TypefaceCache.loadTypeface and applyTypeface. It falls back to the typeface
 * carried by a TypefaceAttribute when no path is given or loading fails. applyTypeface can wrap
 * the whole text in a span holding the cached wrapper and keeps re-applying it after edits. The
 * lookup helpers use only the first attribute id, recycle the TypedArrays they obtain, and return
 * null when nothing is found. The library presence checks are computed once and kept in static
 * fields.
 */
package ir.jaldelix.dehkhoda.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public final class TypefaceUtils {

    /**
     * One-element array, so obtainStyledAttributes yields the textAppearance resource id at index
     * 0.
     */
    public static final int[] TEXT_APPEARANCE_ATTRS = new int[]{android.R.attr.textAppearance};

    /**
     * null means not yet checked; the first call to the matching check stores true or false here.
     */
    private static Boolean toolbarAvailable = null;
    private static Boolean appCompatAvailable = null;

    /**
     * Applies the font found at the given asset path to the TextView. When the path is empty or
     * the font can't be applied, falls back to the typeface of the given attribute.
     */
    static void applyTypefaceWithFallback(final Context context, final TextView textView,
                                          final TypefaceAttribute typefaceAttribute, final String customFontAttribute, boolean applyTypefaceSpan) {
        // Any null argument makes this a silent no-op.
        if (context == null || textView == null || typefaceAttribute == null) {
            return;
        }

        // An empty path skips the asset lookup. A non-empty path whose font fails to load, where
        // loadTypeface gives null and applyTypefaceByPath returns false, also falls through to the
        // attribute typeface.
        if (TextUtils.isEmpty(customFontAttribute) || !applyTypefaceByPath(context, textView, customFontAttribute, applyTypefaceSpan)) {
            applyTypefaceFromAttribute(context, textView, typefaceAttribute, applyTypefaceSpan);
        }
    }

    /**
     * Applies typeface pointed by Typeface attribute.
     */
    static void applyTypefaceFromAttribute(final Context context, final TextView textView,
                                           final TypefaceAttribute typefaceAttribute, boolean applyTypefaceSpan) {
        if (context == null || textView == null || typefaceAttribute == null) {
            return;
        }

        // When the attribute carries no typeface nothing is changed, leaving the view's current
        // typeface in place.
        if (typefaceAttribute.hasTypeface()) {
            applyTypeface(textView, typefaceAttribute.getTypeface(), applyTypefaceSpan);
        }
    }

    /**
     * Check if android support toolbar library is available
     */
    static boolean isToolbarAvailable() {

        // Class.forName is attempted only on the first call; later calls return the stored answer.
        if(toolbarAvailable == null) {
            try {
                Class.forName("android.support.v7.widget.Toolbar");
                toolbarAvailable =  true;
            } catch (ClassNotFoundException e) {
                toolbarAvailable = false;
            }
        }

        return toolbarAvailable;
    }

    /**
     * Tries to find font within assets and sets typeface for textView.
     */
    static boolean applyTypefaceByPath(final Context context, final TextView textView,
                                       final String customFontPath, boolean applyTypefaceSpan) {
        if (textView == null || context == null) {
            return false;
        }
        final AssetManager assets = context.getAssets();
        // A missing or broken asset gives null here, and that null is cached, which makes
        // applyTypeface return false.
        final Typeface typeface = TypefaceCache.loadTypeface(assets, customFontPath);
        return applyTypeface(textView, typeface, applyTypefaceSpan);
    }

    /**
     * Sets Typeface for TextView.
     */
    public static boolean applyTypeface(final TextView textView, final Typeface typeface, boolean applyTypefaceSpan) {
        // Returns false without touching the view; callers rely on this to detect failure and fall
        // back.
        if (textView == null || typeface == null) {
            return false;
        }
        // ORs subpixel positioning and anti-aliasing into the existing paint flags instead of
        // replacing them.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.setTypeface(typeface);

        if (applyTypefaceSpan) {
            // Rewrites the current text as spannable so the span covers it; empty text comes back
            // unchanged and gets no span.
            textView.setText(applyTypefaceSpan(textView.getText(), typeface), TextView.BufferType.SPANNABLE);
            // keep the typeface span on text entered later
            textView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit and stretches the span over the whole new length. The
                    // text here is already Spannable, and getTypefaceWrapper returns one instance
                    // per typeface, so setSpan moves the existing span instead of stacking a
                    // second one.
                    applyTypefaceSpan(s, typeface);
                }
            });
        }
        return true;
    }

    /**
     * Gets the attribute string, or null when it is empty.
     */
    static String getNonEmptyAttributeString(final Context context, final AttributeSet attrs, final int[] attributeId) {
        // Only the first id in attributeId is read.
        if (attributeId == null || attrs == null) {
            return null;
        }
        String attribute = null;
        final TypedArray ta = context.obtainStyledAttributes(attrs, attributeId);

        if (ta != null) {
            try {
                // Empty strings become null, so callers see either null or a non-empty value.
                attribute = ta.getString(0);
                if (TextUtils.isEmpty(attribute)) {
                    attribute = null;
                }
            } catch (Exception ignore) {
                attribute = null;
            } finally {
                // recycle runs on every path, including after an exception.
                ta.recycle();
            }
        }
        return attribute;
    }

    /**
     * Reads the attribute straight from the AttributeSet by its resource entry name.
     */
    static String resolveAttributeString(final Context context, final AttributeSet set, final int[] attributeId) {
        String attributeString = null;
        if (attributeId == null || set == null) {
            return null;
        }
        String resourceId;
        try {
            // Looks the attribute up in the raw AttributeSet by its resource entry name rather
            // than through styled attributes, so styles and the theme are not consulted; an
            // unknown id yields null.
            resourceId = context.getResources().getResourceEntryName(attributeId[0]);
        } catch (Resources.NotFoundException ignore) {
            return null;
        }
        int value = set.getAttributeResourceValue(null, resourceId, -1);
        // A value above zero is a string resource reference and is resolved with getString. The
        // default -1 or 0 means no reference, so the raw attribute text is used instead, which may
        // be null.
        if (value > 0) {
            attributeString = context.getString(value);
        } else {
            attributeString = set.getAttributeValue(null, resourceId);
        }
        return attributeString;
    }

    /**
     * Checks if AppCompat library is available and if AppCompatTextView class is found
     */
    static boolean isAppCompatTextViewAvailable() {
        // Memoized the same way as the toolbar check: the class lookup runs only once.
        if(appCompatAvailable == null) {
            try {
                Class.forName("android.support.v7.widget.AppCompatTextView");
                appCompatAvailable = true;
            } catch (ClassNotFoundException e) {
                appCompatAvailable = false;
            }
        }
        return appCompatAvailable;
    }

    /**
     * Tries to get custom attribute from the TextAppearance style.
     */
    static String getTextAppearanceString(final Context context, final AttributeSet set, final int[] attributeId) {
        String value = null;
        if (attributeId == null || set == null) {
            return null;
        }
        // Keeps -1 when the view sets no textAppearance or the array is null.
        int textAppearance = -1;
        final TypedArray ta = context.obtainStyledAttributes(set, TEXT_APPEARANCE_ATTRS);

        if (ta != null) {
            try {
                textAppearance = ta.getResourceId(0, -1);
            } catch (Exception e) {
                return null;
            } finally {
                ta.recycle();
            }
        }

        // Reads the custom attribute from the TextAppearance style itself, not from the view's own
        // attributes.
        final TypedArray appearance = context.obtainStyledAttributes(textAppearance, attributeId);
        if (appearance != null) {
            try {
                value = appearance.getString(0);
            } catch (Exception ignore) {
                // no string
                return null;
            } finally {
                appearance.recycle();
            }
        }

        return value;
    }

    /**
     * Gets string from TextAppearance attribute from the theme.
     */
    static String resolveThemeAttrString(final Context context, final int resId, final int[] attributeId) {
        String value = null;
        // -1 stands for an unset theme attribute and short-circuits to null.
        if (resId == -1 || attributeId == null) {
            return null;
        }
        final Resources.Theme currentTheme = context.getTheme();
        final TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed, so typedValue.resourceId names the style
        // the theme attribute points to.
        currentTheme.resolveAttribute(resId, typedValue, true);
        final TypedArray textAppearance = currentTheme.obtainStyledAttributes(typedValue.resourceId, attributeId);
        try {
            value = textAppearance.getString(0);
        } catch (Exception ignore) {
            // no string
        } finally {
            textAppearance.recycle();
        }

        return value;
    }

    /**
     * Gets string from custom attribute from the theme.
     */
    static String resolveThemeString(final Context context, final int resId, final int attributeLookup, final int[] attributeId) {
        String value = null;
        if (resId == -1 || attributeId == null) {
            return null;
        }
        final Resources.Theme currentTheme = context.getTheme();
        final TypedValue typedValue = new TypedValue();
        currentTheme.resolveAttribute(resId, typedValue, true);
        // First hop: in the style named by the theme attribute, attributeLookup must hold a
        // reference to another style.
        final TypedArray textAppearance = currentTheme.obtainStyledAttributes(typedValue.resourceId, new int[]{attributeLookup});
        int resourceId;
        try {
            resourceId = textAppearance.getResourceId(0, -1);
        } catch (Exception ignore) {
            // no resource id
            return null;
        } finally {
            textAppearance.recycle();
        }
        // Second hop: it runs only when that reference exists and then reads attributeId's first
        // entry from the referenced style; -1 means the style lacks attributeLookup and null is
        // returned.
        if (resourceId != -1) {
            final TypedArray font = context.obtainStyledAttributes(resourceId, attributeId);
            if (font != null) {
                try {
                    value = font.getString(0);
                } catch (Exception ignore) {
                    // no string
                } finally {
                    font.recycle();
                }
            }
        }
        return value;
    }

    /**
     * Null or empty input is returned as is. Spannable input is changed in place, and other text
     * is copied into a SpannableString. The span runs from 0 to length, for example 0 to 5 for
     * "hello". Because it is exclusive at both ends, text typed at either edge is not covered
     * until the span is set again.
     */
    public static CharSequence applyTypefaceSpan(CharSequence s, Typeface typeface) {
        if (s != null && s.length() > 0) {
            final Spannable spannable = s instanceof Spannable ? (Spannable) s : new SpannableString(s);
            spannable.setSpan(TypefaceCache.getTypefaceWrapper(typeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        }
        return s;
    }
}
