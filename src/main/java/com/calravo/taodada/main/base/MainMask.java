package com.calravo.taodada.main.base;

import com.priletor.basebusiness.mask.MaskDialog;

/**
 * Adds nothing to MaskDialog, so it behaves exactly like its parent.
 */
public class MainMask extends MaskDialog {

}
