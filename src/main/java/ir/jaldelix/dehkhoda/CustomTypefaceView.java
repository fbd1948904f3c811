/*
 * Draws one fixed sentence with its own Paint, so a typeface given through setTypeface changes how
 * that text is both measured and drawn. onMeasure sizes the view from the text bounds and font
 * metrics of that Paint. onDraw places the baseline below the top padding using the same metrics.
 * setTypeface swaps the Paint's typeface and invalidates the view so it draws again.
 */
package ir.jaldelix.dehkhoda;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * A Custom View that supports setTypeface method
 */
public class CustomTypefaceView extends View {

  private Rect textBounds;
  private Paint paint;
  private int contentWidth;
  private int contentHeight;

  public CustomTypefaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint = new Paint();
    textBounds = new Rect();
  }

  @Override protected void onDraw(Canvas canvas) {
    final Paint.FontMetrics fm = paint.getFontMetrics();
    canvas.drawText("This is a custom view with setTypeface support", 0, -fm.top + getPaddingTop(),
        paint);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final Paint.FontMetrics fm = paint.getFontMetrics();
    paint.getTextBounds("This is a custom view with setTypeface support", 0,
        "This is a custom view with setTypeface support".length(), textBounds);
    contentWidth = textBounds.left + textBounds.right + getPaddingLeft() + getPaddingRight();
    // fm.top is negative, so its absolute value is the space above the baseline and fm.bottom adds
    // the space below it; padding is not part of this height.
    contentHeight = (int) (Math.abs(fm.top) + fm.bottom);
    setMeasuredDimension(contentWidth, contentHeight);
  }

  public void setTypeface(Typeface tf) {
    paint.setTypeface(tf);
    invalidate();
  }
}
