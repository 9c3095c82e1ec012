/*
 * Selectable button for one attribute value in the SKU picker, showing the value's name padded
 * with spaces. Its look and the state field change together through showUnselected, showSelected
 * and showDisabled. isSelected and isAvailable read that field.
 */
package com.priletor.microshop.sku.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.priletor.core.CoreApplication;
import com.priletor.microshop.R;
import com.priletor.microshop.model.AttrKeysBean;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.activity.ActivityUtils;

public class AttrButton extends CustomTextView {
    public AttrKeysBean.AttrValuesBean attrValue = null;
    // 1 = unselected, 2 = selected, 3 = disabled
    private int state;

    public AttrButton(Context context, AttrKeysBean.AttrValuesBean attrValue) {
        super(context);
        this.attrValue = attrValue;
        setText(" " + attrValue.getName() + " ");
        setTextColor(getResources().getColor(R.color.color_dark_gray));
        setTextSize(13.0f);
        setGravity(Gravity.CENTER);
        setMinHeight(ActivityUtils.dipToPx(CoreApplication.getAppContext(), 30.0f));
        setMinWidth(ActivityUtils.dipToPx(CoreApplication.getAppContext(), 60.0f));
        // Every button starts unselected, which replaces the dark gray text color set above.
        showUnselected();
    }

    public void showUnselected() {
        this.state = 1;
        setTextColor(getResources().getColor(R.color.color_333333));
        setBackgroundResource(R.drawable.biz_btn_sku_attr_unselected);
    }

    public void showSelected() {
        this.state = 2;
        setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.biz_btn_sku_attr_selected);
    }

    public void showDisabled() {
        this.state = 3;
        setTextColor(getResources().getColor(R.color.color_cccccc));
        // Disabled reuses the unselected background and differs only by its light text color.
        setBackgroundResource(R.drawable.biz_btn_sku_attr_unselected);
    }

    /**
     * Overrides the View method, so it reflects only state 2 and ignores the View's own selected
     * flag.
     */
    @Override
    public boolean isSelected() {
        return this.state == 2;
    }

    public boolean isAvailable() {
        // Both unselected and selected buttons count as available.
        return this.state != 3;
    }
}
