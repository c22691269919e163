// A stand-in for the maker's core library (TextViewUtils), not the real one: only the members the app calls.
package com.obsarex.xbqcore.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class TextViewUtils {

    /**
     * Shows the string stringRes in textView with a link over start..end (end exclusive) in the
     * colour colorRes, underlined when asked; tapping the link calls listener.
     */
    public static void setSpan(Context context, TextView textView, int stringRes, boolean underline,
                               int colorRes, int start, int end, View.OnClickListener listener) {
        SpannableString text = new SpannableString(context.getString(stringRes));
        int color = ContextCompat.getColor(context, colorRes);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(text);
        // Without it taps never reach the span.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
