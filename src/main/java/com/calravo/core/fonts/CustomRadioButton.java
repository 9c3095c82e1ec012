/*
 * RadioButton that sets its typeface from the customFontFamily attribute of the Font styleable
 * when it is constructed. applyFontAttributes resolves the FontType, keeps it in fontType for
 * getFontType and applies it through setFontType, which looks up the typeface in Fonts.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.calravo.core.fonts.Fonts.FontType;
import com.calravo.uilib.R;

public class CustomRadioButton extends RadioButton{
    private FontType fontType;
    public CustomRadioButton(Context context) {
        super(context);
        // A button built in code has no attributes, so it gets CH.
        applyFontAttributes(null, 0);
    }

    public CustomRadioButton( Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs is passed on, so the XML font family is applied.
        applyFontAttributes(attrs, 0);
    }

    public CustomRadioButton( Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAttributes(attrs, defStyle);
    }
    private void applyFontAttributes( AttributeSet attrs, int defStyle)
    {
        // In edit mode fontType is left null.
        if (isInEditMode())
        {
            return;
        }

        if (attrs == null) {
            fontType = FontType.CH;
        } else {
            // defStyle is passed as the default style attribute, so a theme style can supply
            // customFontFamily when the XML omits it.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Font, defStyle, 0);
            fontType = FontType.setValue(a.getInt(R.styleable.Font_customFontFamily, 0));
            a.recycle();
        }
        setFontType(fontType);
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
}
