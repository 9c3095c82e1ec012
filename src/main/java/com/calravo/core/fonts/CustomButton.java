/*
 * Button that picks a FontType from the Font styleable attributes when it is built and applies the
 * matching typeface. Each constructor ends in applyFontAttributes, which reads customFontFamily,
 * stores the result in fontType and passes it to setFontType; getFontType returns the stored
 * value.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.calravo.core.fonts.Fonts.FontType;
import com.calravo.uilib.R;

public class CustomButton extends Button
{
    private FontType fontType;

    public CustomButton(Context context)
    {
        this(context, null);
    }

    public CustomButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // attrs is passed on, so the layout's font attribute is applied.
        applyFontAttributes(attrs , 0);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        applyFontAttributes(attrs, defStyle);
    }

    private void applyFontAttributes(AttributeSet attrs, int defStyle)
    {
        // In the layout editor nothing is read, so fontType stays null and the default typeface is
        // kept.
        if (isInEditMode())
        {
            return;
        }

        if (attrs == null)
        {
            fontType = FontType.CH;
        }
        else
        {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Font, defStyle, 0);
            // customFontFamily defaults to 0 (CH), and setValue maps unknown codes to CH. The
            // TypedArray is recycled once read.
            fontType = FontType.setValue(a.getInt(R.styleable.Font_customFontFamily, 0));
            a.recycle();
        }
        setFontType(fontType);
    }

    /**
     * Only the typeface changes here. fontType is not updated, so getFontType keeps the value
     * chosen at construction.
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
