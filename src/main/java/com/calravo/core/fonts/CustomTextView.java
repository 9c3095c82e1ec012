/*
 * TextView that applies a typeface from the Font styleable and can format its text as a price.
 * Construction reads customFontFamily, hasPrice and symbolSize through applyFontAttributes. After
 * that, every setText call checks hasPrice; when it is set, the text goes through
 * PriceSpanFormatter, which is given an AbsoluteSizeSpan of symbolSize through setSymbolSpan.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calravo.core.fonts.Fonts.FontType;
import com.calravo.uilib.R;

public class CustomTextView extends TextView {
    private FontType fontType;
    private boolean hasPrice;
    private int symbolSize;
    public CustomTextView(Context context) {
        super(context);
        applyFontAttributes(null  , 0);
    }

    public CustomTextView( Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(attrs, 0);
    }

    public CustomTextView( Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyFontAttributes(attrs, defStyle);
    }
    private void applyFontAttributes(AttributeSet attrs, int defStyle)
    {
        if (isInEditMode())
        {
            return;
        }

        TypedArray a;
        if (attrs == null) {
            fontType = FontType.CH;
        } else {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.Font, defStyle, 0);
            fontType = FontType.setValue(a.getInt(R.styleable.Font_customFontFamily, 0));
            hasPrice = a.getBoolean(R.styleable.Font_hasPrice, false);
            // symbolSize is read as a plain integer with a default of 11 and is later used as a
            // dip size.
            symbolSize = a.getInteger(R.styleable.Font_symbolSize, 11);
            a.recycle();
        }
        setFontType(fontType);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A null text skips formatting. Any other text is converted to a String and replaced by
        // the formatter's result.
        if(hasPrice){
            if(text!=null){
                PriceSpanFormatter priceSpanFormatter = new PriceSpanFormatter(getContext());
                priceSpanFormatter.setSymbolSpan(new AbsoluteSizeSpan(symbolSize, true));
                super.setText(priceSpanFormatter.format(text.toString()), type);
            }else{
                super.setText(text, type);
            }
        }else{
            super.setText(text, type);
        }
    }

    public void setFontType(FontType type)
    {
        Typeface typeface = Fonts.getTypeface(getContext(), type);
        setTypeface(typeface);
    }
    public FontType getFontType()
    {
        return fontType;
    }

    /**
     * Only the flag changes. Text already set is not reformatted until setText runs again.
     */
    public void setHasPrice(boolean hasPrice){
        this.hasPrice = hasPrice;
        postInvalidate();
    }
    public int getSymbolSize(){
        return symbolSize;
    }
    /**
     * The new size is used on the next setText, and the current text keeps its old span.
     */
    public void setSymbolSize(int symbolSize){
        this.symbolSize = symbolSize;
        postInvalidate();
    }
}
