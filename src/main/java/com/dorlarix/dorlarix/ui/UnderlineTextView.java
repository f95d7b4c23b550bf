/*
 * A TextView whose whole text, as set when the view is built (for example from a layout's text
 * attribute), is wrapped in one underline span. Only text present during construction gets the
 * span; text passed to setText later is shown as given.
 */
package com.dorlarix.dorlarix.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class UnderlineTextView extends TextView {

  public UnderlineTextView(Context context) {
    this(context, null, 0);
  }

  public UnderlineTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Copies the text the superclass constructor read from the attributes so a span can be
    // attached to it.
    SpannableString spanable = new SpannableString(getText());
    // The span covers index 0 to the full length; with SPAN_EXCLUSIVE_EXCLUSIVE, text later
    // inserted at either edge would not be underlined.
    spanable.setSpan(new UnderlineSpan(), 0, spanable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    setText(new SpannedString(spanable));
  }

}
