/*
 * Joins the service descriptions into the row text, hides the view when nothing is left, and opens
 * the service dialog on a tap.
 */
package com.priletor.microshop.view;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.priletor.microshop.model.ServiceInfoNewBean;
import com.priletor.microshop.productdetail.view.ProductServiceDialogView;

/**
 * The product's service promises in one row ("正品保障 · 七天退换"), hidden when there are none;
 * a tap opens the service dialog with them.
 */
public class ProductSubsidiaryTagView extends TextView {

    public ProductSubsidiaryTagView(Context context) {
        this(context, null);
    }

    public ProductSubsidiaryTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setServiceInfo(final ServiceInfoNewBean serviceInfo) {
        StringBuilder text = new StringBuilder();
        if (serviceInfo != null && serviceInfo.getService_list() != null) {
            for (ServiceInfoNewBean.ServiceListBean item : serviceInfo.getService_list()) {
                // Null items and items without a description are skipped, so the separator only
                // appears between entries that are shown.
                if (item == null || item.getDesc() == null) {
                    continue;
                }
                text.append(text.length() > 0 ? " · " : "").append(item.getDesc());
            }
        }
        setVisibility(text.length() == 0 ? GONE : VISIBLE);
        setText(text);
        // The listener is set even when the view is hidden. The dialog receives the whole
        // serviceInfo, not the joined text. The view's context must be a FragmentActivity, or the
        // cast throws on tap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductServiceDialogView.newInstance(serviceInfo)
                        .show(((FragmentActivity) getContext()).getSupportFragmentManager(), "product_service");
            }
        });
    }
}
