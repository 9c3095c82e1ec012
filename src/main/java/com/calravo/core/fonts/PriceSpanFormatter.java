/*
 * Builds a spannable copy of a price string and, once a span is set, styles the single currency
 * symbol character in it.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * Formats a price text: its currency symbol (¥ or ￥) gets the symbol span, e.g. a smaller size.
 */
public class PriceSpanFormatter {
    private final Context context;
    private CharacterStyle symbolSpan;

    public PriceSpanFormatter(Context context) {
        this.context = context;
    }

    public void setSymbolSpan(CharacterStyle symbolSpan) {
        this.symbolSpan = symbolSpan;
    }

    public CharSequence format(String price) {
        SpannableString text = new SpannableString(price);
        // Each indexOf gives -1 when its symbol is absent, so max picks whichever symbol is
        // present, or the later one if both are. For example, "¥9.90" gives 0, and the span covers
        // [0, 1).
        int symbol = Math.max(price.indexOf('¥'), price.indexOf('￥'));
        if (symbolSpan != null && symbol >= 0) {
            text.setSpan(symbolSpan, symbol, symbol + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
