package ir.jaldelix.dehkhoda;

import android.app.Application;

import ir.jaldelix.dehkhoda.font.TypefaceAttribute;
import ir.jaldelix.dehkhoda.fox.widget.StyledTextView;

/**
 * Application that installs the default font configuration
 */
public class CalligraphyApplication extends Application {

  /**
   * Installed in the Application so the font setup exists before any activity inflates views;
   * StyledTextView takes its style from textFieldStyle.
   */
  @Override public void onCreate() {
    super.onCreate();

    TypefaceAttribute.install(new TypefaceAttribute.Builder().setDefaultFontPath("fonts/BRoya.ttf")
        .setFontAttrId(R.attr.fontPath)
        .setCustomViewClass(CustomTypefaceView.class)
        .addStyleableClass(StyledTextView.class,R.attr.textFieldStyle)
        .build());
  }
}
