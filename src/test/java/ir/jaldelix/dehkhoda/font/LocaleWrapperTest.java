/*
 * Checks the app's font handling. Layout text views are AppCompat views drawn with the cached
 * BRoya typeface, and the action bar title carries that typeface's cached TypefaceWrapper span.
 * applyTypefaceWithFallback uses a path's typeface when it loads and the installed default
 * otherwise. LocaleWrapper.applyFont yields a view with a non-zero measured size under native
 * graphics.
 */
package ir.jaldelix.dehkhoda.font;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

import ir.jaldelix.dehkhoda.CustomTypefaceView;
import ir.jaldelix.dehkhoda.FavoriteActivity;
import ir.jaldelix.dehkhoda.R;
import ir.jaldelix.dehkhoda.fox.widget.StyledTextView;

@RunWith(RobolectricTestRunner.class)
public class LocaleWrapperTest {

    @Test
    public void appLayoutTextIsAppCompatAndDrawsWithTheDefaultFont() {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TextView text = (TextView) activity.findViewById(R.id.txt_no_word_enabled);
        assertTrue(text instanceof AppCompatTextView);
        // assertSame needs TypefaceCache to return one instance per path, so identity shows the
        // view's typeface came from the cache.
        assertSame(TypefaceCache.loadTypeface(activity.getAssets(), "fonts/BRoya.ttf"), text.getTypeface());
        ArrayList<View> title = new ArrayList<>();
        // Finds the title by its text inside the action bar; the cast below needs that text to be
        // a Spanned.
        activity.findViewById(R.id.action_bar).findViewsWithText(title, activity.getTitle(), View.FIND_VIEWS_WITH_TEXT);
        Spanned shown = (Spanned) ((TextView) title.get(0)).getText();
        // The span must be the very wrapper the cache holds for the body text's typeface, which
        // ties the title's font to the layout's.
        assertSame(TypefaceCache.getTypefaceWrapper(text.getTypeface()), shown.getSpans(0, shown.length(), TypefaceWrapper.class)[0]);
    }

    @Test
    public void aFontPathThatLoadsIsUsedElseTheDefault() {
        Application context = RuntimeEnvironment.getApplication();
        Typeface broya = TypefaceCache.loadTypeface(context.getAssets(), "fonts/BRoya.ttf");
        // The default path names fonts/Missing.ttf, so the assertion below shows that a loading
        // path wins over the attribute's default.
        TypefaceAttribute noDefault = new TypefaceAttribute.Builder().setDefaultFontPath("fonts/Missing.ttf").build();
        noDefault.loadTypeface(context.getAssets());
        TextView byPath = new TextView(context);
        TypefaceUtils.applyTypefaceWithFallback(context, byPath, noDefault, "fonts/BRoya.ttf", false);
        assertSame(broya, byPath.getTypeface());

        // With a path that does not load, the view gets the installed attribute's default, which
        // the assertion shows is the BRoya instance.
        TypefaceAttribute installed = TypefaceAttribute.get();
        installed.loadTypeface(context.getAssets());
        TextView fallback = new TextView(context);
        TypefaceUtils.applyTypefaceWithFallback(context, fallback, installed, "fonts/Missing.ttf", false);
        assertSame(broya, fallback.getTypeface());
    }

    /**
     * Native graphics mode makes measuring do real text layout.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void registeredViewClassesAreMadeAndMeasuredBeforeTheyDraw() {
        Application context = RuntimeEnvironment.getApplication();
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so the measured size is the view's own
        // wanted size.
        View custom = LocaleWrapper.applyFont(new CustomTypefaceView(context, null), context, null);
        custom.measure(0, 0);
        assertTrue(custom.getMeasuredWidth() > 0 && custom.getMeasuredHeight() > 0);
        // An anonymous StyledTextView subclass must keep the exact context it was given.
        assertSame(context, new StyledTextView(context) {}.getContext());
    }
}
