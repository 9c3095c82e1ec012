package com.calravo.core.fonts;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

/**
 * Formats a price text: its currency symbols (¥ or ￥) get the symbol span, e.g. a smaller size.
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
        for (int i = 0; symbolSpan != null && i < price.length(); i++) {
            char c = price.charAt(i);
            if (c == '¥' || c == '￥') {
                text.setSpan(CharacterStyle.wrap(symbolSpan), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
