/*
 * Small popup with copy and delete entries, placed over a given view and reporting taps to a
 * MenuActionListener. showAt toggles it: a call while it is showing dismisses it instead. A tap on
 * an entry calls the listener and then dismisses the popup.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.imlib.R;

public class MessageMenuPopup extends PopupWindow implements View.OnClickListener {
    private TextView copyView;
    private TextView deleteView;
    private View contentView;
    private Context context;
    private MenuActionListener listener;


    public MessageMenuPopup(Context context) {
        super(context);
        this.context = context;
        initContent();

    }

    private void initContent() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.im_menu_item, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable, with outside touches enabled and a transparent background (color 0), so a
        // touch outside the popup can close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));


        copyView = (TextView) contentView.findViewById(R.id.tv_copy);
        deleteView = (TextView) contentView.findViewById(R.id.tv_delete);

        copyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored and the popup stays open.
        if (listener == null) {
            return;
        }

        if (v.getId() == R.id.tv_copy) {
            listener.onCopy();
            dismiss();
        } else if (v.getId() == R.id.tv_delete) {
            listener.onDelete();
            dismiss();
        }
    }

    /**
     * 在指定view的上方显示
     *
     * @param view
     */
    public void showAt(View view) {
        showAllActions();
        if (!isShowing()) {
            // Measured with UNSPECIFIED before showing, because the window has no size yet.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = contentView.getMeasuredWidth();
            int h = contentView.getMeasuredHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            // When the anchor's top, less 48 dp and the popup height, is negative, the y anchor
            // moves down by 27 dp. Example at density 1: top 100 and height 120 give 100 - 48 -
            // 120 < 0, so the popup's top is 127 - 120 = 7.
            if (location[1] - ActivityUtils.dipToPx(context, 48) - h < 0) {
                //在下方显示
                location[1] = location[1] + ActivityUtils.dipToPx(context, 27);
            }
            // x centers the popup on the anchor: left 200, width 300 and popup width 100 give 200
            // + 150 - 50 = 300.
            showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - w / 2,
                    location[1] - h);
        } else {
            dismiss();
        }

    }


    public void showAllActions() {
        copyView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.VISIBLE);
    }

    /**
     * Call this after showAt, which makes both entries visible again.
     */
    public void hideCopy() {
        copyView.setVisibility(View.GONE);
    }

    public void setActionListener(MenuActionListener actionListener) {
        this.listener = actionListener;
    }

    public interface MenuActionListener {
        void onCopy();

        void onDelete();
    }
}
