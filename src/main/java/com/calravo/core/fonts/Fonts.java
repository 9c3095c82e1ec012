/*
 * Maps a font choice to a Typeface. FontType pairs each choice with an integer code used by the
 * XML attribute, and getTypeface resolves the choice.
 */
package com.calravo.core.fonts;

import android.content.Context;
import android.graphics.Typeface;

public class Fonts {
    public enum FontType {
        CH(0), EN(1);

        private FontType(int code) {
            this.mCode = code;
        }

        private int mCode;

        public int getValue() {
            return mCode;
        }

        /**
         * Returns the FontType with this code, and unmatched codes fall back to CH.
         */
        public static FontType setValue(int code) {
            FontType[] values = FontType.values();
            for (int i = 0; i < values.length; i++){
                if (values[i].getValue() == code) {
                    return values[i];
                }
            }
            return CH;
        }
    }

    /**
     * Every case breaks out of the switch, so each type yields Typeface.DEFAULT.
     */
    public static Typeface getTypeface(Context context, FontType type){
        switch (type) {
            case CH:
            case EN:
            default:
                break;
        }
        return Typeface.DEFAULT;
    }
}
