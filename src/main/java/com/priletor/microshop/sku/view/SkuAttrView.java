/*
 * Builds the attribute part of the SKU sheet in code. The constructor adds an empty vertical
 * container, then a row with the quantity label on the left and an AddAndSubView on the right.
 * createAttrButtons later refills that container from a list of attribute keys. It returns a map
 * from each value to its button, which the caller uses to reach the buttons. Clicks on available
 * buttons reach the listener set by setOnAttrButtonClick.
 */
package com.priletor.microshop.sku.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calravo.core.utils.activity.ActivityUtils;
import com.priletor.microshop.R;
import com.priletor.microshop.model.AttrKeysBean;
import com.priletor.microshop.view.FlowLayout;

import java.util.HashMap;
import java.util.List;

/**
 * Middle of the SKU sheet: one row of attribute buttons per attribute key, then the quantity
 * stepper.
 */
public class SkuAttrView extends LinearLayout {

    /**
     * Receives the value behind a clicked button; it is called only when a listener is set and the
     * button reports isAvailable.
     */
    public interface OnAttrButtonClickListener {
        void onAttrClick(AttrKeysBean.AttrValuesBean attrValue);
    }

    /**
     * Holds the title and button rows for each key. It is added before the quantity row, so the
     * quantity row always stays below it.
     */
    private final LinearLayout attrContainer;
    private final AddAndSubView addAndSubView;
    /**
     * May be null, and clicks are then ignored. It is read at click time, so a listener set after
     * the buttons are built still receives clicks.
     */
    private OnAttrButtonClickListener listener;

    public SkuAttrView(Context context) {
        this(context, null);
    }

    public SkuAttrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        attrContainer = new LinearLayout(context);
        attrContainer.setOrientation(VERTICAL);
        addView(attrContainer);
        RelativeLayout numRow = new RelativeLayout(context);
        numRow.setId(R.id.rl_sku_num);
        TextView label = new TextView(context);
        label.setText(R.string.biz_sku_buy_num);
        label.setTextColor(getResources().getColor(R.color.color_333333));
        numRow.addView(label);
        addAndSubView = new AddAndSubView(context);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        numRow.addView(addAndSubView, right);
        addView(numRow);
    }

    public AddAndSubView getAddAndSubView() {
        return addAndSubView;
    }

    public void setOnAttrButtonClick(OnAttrButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a titled row of buttons per key; each value knows its key (AttrValuesBean.getAttKey).
     */
    public HashMap<AttrKeysBean.AttrValuesBean, AttrButton> createAttrButtons(Activity activity, List<AttrKeysBean> attrKeys) {
        HashMap<AttrKeysBean.AttrValuesBean, AttrButton> buttons = new HashMap<>();
        // Old rows are removed first, so a second call replaces the buttons instead of adding to
        // them. A null key list leaves the area empty and returns an empty map.
        attrContainer.removeAllViews();
        if (attrKeys == null) {
            return buttons;
        }
        // A single 8dp gap, converted to pixels, is used for the padding above and below each
        // title and for the right and bottom margins of every button.
        int gap = ActivityUtils.dipToPx(activity, 8f);
        for (AttrKeysBean key : attrKeys) {
            TextView name = new TextView(activity);
            name.setText(key.getName());
            name.setTextColor(getResources().getColor(R.color.color_333333));
            name.setPadding(0, gap, 0, gap);
            attrContainer.addView(name);
            FlowLayout row = new FlowLayout(activity);
            // Each key must carry a non-null values list for this loop to run.
            for (final AttrKeysBean.AttrValuesBean value : key.getAttr_values()) {
                AttrButton button = new AttrButton(activity, value);
                MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, gap, gap);
                row.addView(button, params);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast holds because this listener is only set on AttrButtons.
                        // Availability is checked on every click, so a button made unavailable
                        // later stops forwarding clicks.
                        if (listener != null && ((AttrButton) v).isAvailable()) {
                            listener.onAttrClick(value);
                        }
                    }
                });
                // If two values compare equal, the later button replaces the earlier one in the
                // map, although both stay on screen.
                buttons.put(value, button);
            }
            attrContainer.addView(row);
        }
        return buttons;
    }
}
