package ir.jaldelix.dehkhoda.font;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Wraps an activity's base context so that its layout inflater gives every inflated view the
 * installed TypefaceAttribute's font.
 */
public class LocaleWrapper extends ContextWrapper {

    private LayoutInflater inflater;

    private LocaleWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        return new LocaleWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = new FontInflater(LayoutInflater.from(getBaseContext()), this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    /**
     * Sets the font of a TextView from its fontPath attribute, its style, its TextAppearance or
     * the theme style registered for its class, else the default font, which the title of a
     * support Toolbar gets too; a view of the custom view class gets the default font through its
     * setTypeface method.
     */
    static View applyFont(View view, Context context, AttributeSet attrs) {
        TypefaceAttribute typefaceAttribute = TypefaceAttribute.get();
        if (view == null || typefaceAttribute == null) {
            return view;
        }
        typefaceAttribute.loadTypeface(context.getAssets());
        if (view instanceof TextView) {
            int[] fontAttr = new int[]{typefaceAttribute.getFontAttrId()};
            String fontPath = TypefaceUtils.resolveAttributeString(context, attrs, fontAttr);
            if (fontPath == null) {
                fontPath = TypefaceUtils.getNonEmptyAttributeString(context, attrs, fontAttr);
            }
            if (fontPath == null) {
                fontPath = TypefaceUtils.getTextAppearanceString(context, attrs, fontAttr);
            }
            if (fontPath == null) {
                fontPath = TypefaceUtils.resolveThemeAttrString(context, typefaceAttribute.getStyleAttrFor(view.getClass()), fontAttr);
            }
            TypefaceUtils.applyTypefaceWithFallback(context, (TextView) view, typefaceAttribute, fontPath, false);
        }
        if (TypefaceUtils.isToolbarAvailable() && view instanceof Toolbar) {
            // The Toolbar creates its title TextView only once a title is set, so one is set for
            // a moment. The action bar later resets that view's typeface with its text
            // appearance, so the font also goes on the title text as a span.
            Toolbar toolbar = (Toolbar) view;
            CharSequence title = toolbar.getTitle();
            toolbar.setTitle(" ");
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof TextView) {
                    TypefaceUtils.applyTypefaceFromAttribute(context, (TextView) child, typefaceAttribute, true);
                }
            }
            toolbar.setTitle(title);
        }
        if (typefaceAttribute.getCustomViewClass() != null && typefaceAttribute.getCustomViewClass().isInstance(view)) {
            ReflectionUtils.invokeMethod(view, ReflectionUtils.findMethod(view.getClass(), "setTypeface"), typefaceAttribute.getTypeface());
        }
        return view;
    }

    /**
     * Wraps each factory set on it (AppCompat's among them), creates the views that factory
     * leaves, and passes every view to applyFont.
     */
    private static class FontInflater extends LayoutInflater {

        private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

        FontInflater(LayoutInflater original, Context newContext) {
            super(original, newContext);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new FontInflater(this, newContext);
        }

        @Override
        public void setFactory2(final Factory2 factory) {
            super.setFactory2(new Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    View view = factory.onCreateView(parent, name, context, attrs);
                    try {
                        if (view == null && name.indexOf('.') >= 0) {
                            view = createView(context, name, null, attrs);
                        } else if (view == null) {
                            view = FontInflater.this.onCreateView(context, parent, name, attrs);
                        }
                    } catch (ClassNotFoundException e) {
                        return null;
                    }
                    return applyFont(view, context, attrs);
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    return onCreateView(null, name, context, attrs);
                }
            });
        }

        /**
         * Finds a framework view named without its package, in the view's own (themed) context.
         */
        @Override
        public View onCreateView(Context viewContext, View parent, String name, AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : PREFIXES) {
                try {
                    return createView(viewContext, name, prefix, attrs);
                } catch (ClassNotFoundException ignored) {
                }
            }
            return createView(viewContext, name, "android.view.", attrs);
        }
    }
}
