/*
 * Renders a robot menu message as a title plus one clickable text row per menu entry, optionally
 * followed by a transfer-to-human row. bindMessage clears and rebuilds the rows on each call. Each
 * row's click goes through actionHandler, whose isRobotMode decides between a structured robot
 * reply and a plain text message. Nothing is sent while actionHandler is null.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.ReceiveRobotMessage;
import com.calravo.imlib.core.message.ReplyRobotMessage;
import com.calravo.imlib.core.message.TextMessage;

import java.util.List;

/**
 * robot menu message
 */
public class ReceivedMenuView extends BaseMessageView<ReceiveRobotMessage> {

    public TextView titleView;
    public LinearLayout menuLayout;

    public LinearLayout menuContainer;

    /**
     * Menu entries of the last bound message, read only inside bindMessage.
     */
    private List<ReceiveRobotMessage.RobotMenuModule.RobotMenu> menus;

    public ReceivedMenuView(Context context, ViewGroup root) {

        super(context, root);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_row_received_menu, parent, false);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        titleView = (TextView) viewFinder.findView(R.id.tvTitle);
        menuLayout = (LinearLayout) viewFinder.findView(R.id.ll_layout);
        menuContainer = (LinearLayout) viewFinder.findView(R.id.ll_robot_menu_container);
    }

    @Override
    protected View getTouchTarget() {
        return menuContainer;
    }

    @Override
    public void bindMessage(final ReceiveRobotMessage message, long timeStamp) {
        super.bindMessage(message, timeStamp);
        if (message == null) {
            return;
        }

        //清空布局
        menuLayout.removeAllViews();

        // The title is set before the null check on menus. A message without menus still shows its
        // text, but the return below also skips the transfer row, so it gets no rows at all.
        menus = message.getMenus();
        titleView.setText(message.getText());

        if (menus==null) {
            return;
        }

        for (int i = 0; i < menus.size(); i++) {

            // Copied into final locals because the anonymous listener can capture only final
            // variables; each row then sends the values of its own entry.
            final int menuId = menus.get(i).getId();
            final int shopId = menus.get(i).getShopId();
            final String menuName = menus.get(i).getName();

            TextView text = new TextView(context);
            text.setText(menuName);
            text.setTextSize(14);
            text.setTextColor(context.getResources().getColorStateList(R.color.im_menu_msg_text_color));
            text.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (actionHandler != null) {
                        if (actionHandler.isRobotMode()) {
                            // In robot mode the reply carries the entry's id, shop id and name;
                            // otherwise only the name goes out as ordinary text.
                            ReplyRobotMessage replyRobotMessage = ReplyRobotMessage.obtain(menuId, shopId, menuName);
                            actionHandler.send(replyRobotMessage);
                        } else {
                            actionHandler.send(TextMessage.obtain(menuName));
                        }
                    }
                }
            });

            // Each row gets 5 dp, converted to pixels, above and below, and no horizontal padding.
            text.setPadding(0, ActivityUtils.dipToPx(context, 5), 0,
                    ActivityUtils.dipToPx(context, 5));
            menuLayout.addView(text);
        }

        //绘制转人工按钮
        if (message.isHasOnlineCustomer()) {
            // Added after the loop, so it is the last row; it is final so its listener can read
            // the label back.
            final TextView transArtificialTextView = new TextView(context);
            transArtificialTextView.setText("转人工客服");
            transArtificialTextView.setTextSize(14);
            transArtificialTextView.setTextColor(context.getResources().getColorStateList(R.color.im_menu_msg_text_color));
            transArtificialTextView.setPadding(0, ActivityUtils.dipToPx(context, 5), 0,
                    ActivityUtils.dipToPx(context, 5));
            menuLayout.addView(transArtificialTextView);
            transArtificialTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionHandler != null) {
                        // In robot mode the transfer goes through transferToHuman; otherwise the
                        // row's own label is sent as a text message, the same way a menu entry is.
                        if (actionHandler.isRobotMode()) {
                            actionHandler.transferToHuman();
                        } else {
                            actionHandler.send(TextMessage.obtain(transArtificialTextView.getText().toString()));
                        }
                    }
                }
            });
        }
    }
}
