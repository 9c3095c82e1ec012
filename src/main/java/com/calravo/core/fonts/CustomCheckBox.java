/*
 * CheckBox that applies a typeface chosen by the customFontFamily attribute of the Font styleable.
 * All three constructors finish in applyFontAttributes, which sets fontType and hands it to
 * setFontType, which asks Fonts for the typeface.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.calravo.core.fonts.Fonts.FontType;
import com.calravo.uilib.R;

public class CustomCheckBox extends CheckBox {
    private FontType fontType;
    public CustomCheckBox(Context context) {
        super(context, null);
        // With no attributes the font falls back to CH, and no styleable is read.
        applyFontAttributes(null, 0);
    }

    public CustomCheckBox( Context context, AttributeSet attrs) {
        super(context, attrs);
        // attrs is passed on, so the font family is read from XML.
        applyFontAttributes(attrs, 0);
    }

    public CustomCheckBox( Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAttributes(attrs, defStyle);
    }
    private void applyFontAttributes( AttributeSet attrs, int defStyle)
    {
        // This is skipped in the layout editor, which leaves fontType null.
        if (isInEditMode())
        {
            return;
        }

        if (attrs == null) {
            fontType = FontType.CH;
        } else {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Font, defStyle, 0);
            fontType = FontType.setValue(a.getInt(R.styleable.Font_customFontFamily, 0));
            a.recycle();
        }
        setFontType(fontType);
    }
    /**
     * Applies the typeface without storing type, so getFontType still reports the value chosen at
     * construction.
     */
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
