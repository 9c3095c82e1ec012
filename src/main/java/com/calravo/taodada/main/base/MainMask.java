/*
 * A main-screen mask dialog that only passes its context on to the shared MaskDialog superclass.
 */
package com.calravo.taodada.main.base;

import android.content.Context;

import com.priletor.basebusiness.mask.MaskDialog;

public class MainMask extends MaskDialog {

    public MainMask(Context context) {
        super(context);
    }
}
