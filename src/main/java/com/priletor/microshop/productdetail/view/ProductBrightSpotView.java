/*
 * Shows product selling points as bullet rows, with a copy button that puts all of them on the
 * clipboard. initView inflates the layout and finds the row container and the copy button.
 * setSpots builds one horizontal row per string, a circle image followed by 12sp text. It also
 * collects the strings into a builder that a CopyClickListener later hands back to
 * copyToClipboard.
 */
package com.priletor.microshop.productdetail.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priletor.basebusiness.helper.ViewUtils;
import com.priletor.microshop.R;
import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.activity.ActivityUtils;

import java.util.List;

public class ProductBrightSpotView extends FrameLayout {

    /**
     * Container the spot rows are inserted into.
     */
    LinearLayout spotContainer;

    /**
     * 一键复制按钮
     */
    private TextView copyButton;

    public ProductBrightSpotView(Context context) {
        super(context);
        initView(context);
    }

    public ProductBrightSpotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductBrightSpotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.biz_view_product_bright_spot, this);
        spotContainer = (LinearLayout) findViewById(R.id.biz_bright_spot_ll);
        copyButton = (TextView) findViewById(R.id.biz_textView_click_copy);
    }

    public void setSpots(List<String> spots) {
        // Null and empty lists are treated the same: true is passed for this view, and no rows or
        // listener are set up.
        if (spots == null || spots.size() == 0) {
            ViewUtils.setVisibleOrGone(ProductBrightSpotView.this, true);
            return;
        } else {
            ViewUtils.setVisibleOrGone(ProductBrightSpotView.this, false);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < spots.size(); i++) {
                CustomTextView textView = new CustomTextView(getContext());
                textView.setText(spots.get(i));
                // setHasPrice(false) is set on each spot text before it gets its 12sp size and the
                // color_333333 color.
                textView.setHasPrice(false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Each row has an 8dp bottom padding, which spaces the rows apart.
                linearLayout.setPadding(0, 0, 0, ActivityUtils.dipToPx(getContext(), 8));
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.biz_shape_circle_pd);
                // Padding of 7dp above and 6dp to the right of the bullet offsets it from the top
                // and sets a gap before the text.
                imageView.setPadding(0, ActivityUtils.dipToPx(getContext(), 7), ActivityUtils.dipToPx(getContext(), 6), 0);
                linearLayout.addView(imageView);
                linearLayout.addView(textView);
                // Rows are inserted at index i, so the new rows take positions 0 to n-1. Rows from
                // a later call end up ahead of rows already added, because nothing is removed.
                spotContainer.addView(linearLayout, i);
                stringBuilder.append(spots.get(i));
                // Every spot is followed by a newline, so ["Soft", "Light"] yields "Soft\nLight\n"
                // with a trailing newline.
                stringBuilder.append("\n");
            }
            // The copy button shows whenever at least one spot was added, and copies them one a line.
            copyButton.setVisibility(VISIBLE);
            copyButton.setOnClickListener(new CopyClickListener(this, stringBuilder));
        }
    }

    /**
     * A null or empty key gives the clip a null label; any other key becomes the label.
     * CopyClickListener always passes null. If the clipboard service comes back null, nothing is
     * copied.
     */
    public void copyToClipboard(Context context, String key, String value) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData;
        if (TextUtils.isEmpty(key)) {
            clipData = ClipData.newPlainText(null, value);
        } else {
            clipData = ClipData.newPlainText(key, value);
        }
        if (cm != null) {
            cm.setPrimaryClip(clipData);
        }
    }


}
