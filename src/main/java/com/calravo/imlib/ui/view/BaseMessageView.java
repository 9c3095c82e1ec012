/*
 * Base for chat message rows. The constructor inflates the subclass layout, looks up the shared
 * views and runs the hooks. bind then fills the timestamp, avatar and nickname and attaches a
 * long-press menu with copy and delete. Subclasses supply the layout and the view that takes long
 * presses, and add their content by overriding bind or bindMessage. One flag is shared by the
 * touch and long-click listeners, so the release after a long press is consumed.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.activity.ActivityUtils;
import com.calravo.core.utils.activity.ClipboardHelper;
import com.calravo.core.utils.activity.Preconditions;
import com.priletor.core.json.JsonUtils;
import com.calravo.taodada.view.ViewFinder;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.message.Direction;
import com.calravo.imlib.core.message.ImageMessage;
import com.calravo.imlib.core.message.MarkCustomerMessage;
import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.OrderMessage;
import com.calravo.imlib.core.message.ReceiveRobotMessage;
import com.calravo.imlib.core.message.TextMessage;
import com.calravo.imlib.core.message.UserInfo;
import com.calravo.imlib.ui.activity.ShowBigImageActivity;
import com.calravo.imlib.ui.adapter.ChatAdapter;
import com.calravo.imlib.ui.bean.ImageTextContent;
import com.calravo.imlib.ui.chat.ChatEventListener;
import com.calravo.imlib.ui.utils.TimeUtils;

import java.util.Date;

/**
 * 消息展示的基类view
 * <p>
 * 子类通过实现{@link #createContentView()}提供内容布局
 * <p>
 */
public abstract class BaseMessageView<T extends MessageContent> {
    protected Context context;
    protected LayoutInflater inflater;
    protected View contentView;
    protected ViewFinder viewFinder;
    private TextView timestampView;
    protected ViewGroup parent;
    private CustomImageView avatarView;
    private TextView userIdView;
    public ChatAdapter.MessageRemoveListener messageListener;
    protected ChatEventListener actionHandler;
    /**
     * Set by the long-click listener and reset on each ACTION_DOWN; there is one flag per view
     * instance.
     */
    private boolean longPressed = false;


    public BaseMessageView(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        Preconditions.checkNotNull(context, "context can't be null.");

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // createContentView runs inside this constructor, before the subclass field initializers
        // and constructor body, so a subclass can only rely on fields set here, such as inflater
        // and parent.
        contentView = createContentView();

        Preconditions.checkNotNull(context, "getContentView can't return null.");

        initViews();
    }

    public void setActionHandler(ChatEventListener actionHandler) {
        this.actionHandler = actionHandler;
    }

    public void setMessageListener(ChatAdapter.MessageRemoveListener messageListener) {
        this.messageListener = messageListener;
    }

    /**
     * 创建该view的内容布局
     */
    protected abstract View createContentView();

    /**
     * 返回接受触摸事件的view，用于弹出删除复制操作
     */
    protected abstract View getTouchTarget();

    /**
     * 实例化所有控件
     */
    private void initViews() {
        // 实例化控件
        if (viewFinder == null) {
            // Created only if a subclass has not set one already.
            viewFinder = new ViewFinder(contentView);
        }

        // bindViews runs before onViewsReady, so the hook sees every view that was looked up.
        bindViews();

        onViewsReady();
    }

    /**
     * 子类用于绑定子view的hook，会在{@link #onViewsReady()}之前执行
     * e.g. {@code button = (Button) viewFinder.findView(R.id.button);}
     */
    protected void bindViews() {
        // Subclasses that override bindViews must call super, or these views stay null and the
        // null checks below skip them.
        timestampView = (TextView) viewFinder.findView(R.id.timestamp);
        avatarView = (CustomImageView) viewFinder.findView(R.id.iv_userhead);
        userIdView = (TextView) viewFinder.findView(R.id.tv_userid);
    }

    /**
     * 子类用于对view进行附加操作的hook
     */
    protected void onViewsReady() {
    }

    /**
     * 根据messageContent进行数据填充
     *
     * @param messageContent
     */
    public void bind(final T messageContent, long curTime) {
        bindMessage(messageContent, curTime);
    }

    /**
     * Hook of the received views, which fill their content after the time and user info.
     */
    public void bindMessage(final T messageContent, long curTime) {
        //设置时间和用户信息
        bindUserInfo(messageContent, curTime);

        // Listeners are set again on each bind, so the menu's copy text and id come from the
        // message bound last.
        setupTouchListeners(messageContent);

    }

    private void setupTouchListeners(final T messageContent) {
        final View touchTarget = getTouchTarget();
        // Returning null from getTouchTarget turns the menu off for that message type.
        if (touchTarget == null) {
            return;
        }
        touchTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release after a long press, returning true consumes the event, so no click
                // fires as the finger lifts; a normal tap returns false and is handled as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return longPressed;
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    longPressed = false;
                    return false;
                }
                return false;
            }
        });

        touchTarget.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPressed = true;

                final MessageMenuPopup menu = new MessageMenuPopup(context);

                // showAt makes every action visible first, so hiding copy has to come after it.
                menu.showAt(touchTarget);

                // Order, robot, mark-customer and image messages get only the delete action.
                if (messageContent instanceof OrderMessage || messageContent instanceof
                        ReceiveRobotMessage ||
                        messageContent instanceof MarkCustomerMessage || messageContent instanceof
                        ImageMessage) {
                    menu.hideCopy();
                } else {
                    menu.showAllActions();
                }

                // The id and the text are fixed when the menu opens, and the actions use those
                // values later.
                final long messageId = messageContent.getId();

                final String finalText;
                if (messageContent instanceof TextMessage) {
                    TextMessage message = (TextMessage) messageContent;
                    // Extra JSON is parsed as ImageTextContent; when it carries image_text, the
                    // copied text is that entry's URL instead of the message text.
                    if (!TextUtils.isEmpty(message.getExtra())) {//有扩展信息（图文混排）
                        ImageTextContent content = JsonUtils.fromJson
                                (message.getExtra(), ImageTextContent.class);
                        if (content != null && content.getImage_text() != null) {
                            finalText = content.getImage_text().getUrl();
                        } else {
                            finalText = message.getText();
                        }
                    } else {
                        finalText = message.getText();
                    }
                } else if (messageContent instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) messageContent;
                    // Images use their remote URI as text, or an empty string when none is set.
                    if (imageMessage.getRemoteUri() != null)
                        finalText = imageMessage.getRemoteUri().toString();
                    else {
                        finalText = "";
                    }
                } else {
                    // Other messages have no text to copy; the menu still offers delete.
                    finalText = "";
                }
                menu.setActionListener(new MessageMenuPopup.MenuActionListener() {

                    @Override
                    public void onCopy() {
                        ClipboardHelper.copyText(context, finalText);
                    }

                    @Override
                    public void onDelete() {
                        // Deletes from the chat manager first and then asks the listener to drop
                        // the row; messageListener must be set by then.
                        ImChatManager.getInstance().deleteMessage(messageId);
                        messageListener.removeMessage(messageId);
                    }

                });
                return true;
            }
        });
    }

    private void bindUserInfo(final T messageContent, long curTime) {
        //设置时间
        long time = messageContent.getTime();
        // The timestamp is hidden when TimeUtils.isWithinInterval reports true for the message
        // time and curTime; otherwise it is shown formatted.
        if (TimeUtils.isWithinInterval(time, curTime)) {
            setTimestamp("");
        } else {
            setTimestamp(TimeUtils.formatTime(new Date(time)));
        }

        UserInfo info = messageContent.getUserInfo();
        boolean receiveFlag = messageContent.getDirection() == Direction.RECEIVE;
        // Without UserInfo, the avatar depends on direction: received messages get the customer
        // icon and sent ones the shadow avatar, and the sender id is used as the nickname.
        if (info == null) {//没有设置UserInfo的强制设置
            //设置头像
            if (receiveFlag) {
                if (avatarView != null) avatarView.setImageResource(R.drawable.im_customer_icon);
            } else {
                if (avatarView != null)
                    avatarView.setImageResource(R.drawable.im_mini_avatar_shadow);
            }

            setNickname(messageContent.getSenderId());
        } else {
            if (info.getPortraitUri() == null) {//没有头像
                //设置头像
                if (receiveFlag) {
                    if (avatarView != null) avatarView.setImageResource(R.drawable
                            .im_customer_icon);
                } else {
                    if (avatarView != null)
                        avatarView.setImageResource(R.drawable.im_mini_avatar_shadow);
                }
            } else {//设置头像
                // A portrait URI is loaded with the shadow avatar as fallback, whatever the
                // direction.
                loadAvatar(info.getPortraitUri().toString(), R.drawable.im_mini_avatar_shadow);
            }

            //设置昵称
            if (TextUtils.isEmpty(info.getNickName())) {
                setNickname(messageContent.getSenderId());
            } else {
                setNickname(info.getNickName());
            }
        }
    }

    /**
     * 设置展示时间，为空时隐藏
     *
     * @param timestamp
     */
    public void setTimestamp(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            if (timestampView != null) {
                timestampView.setVisibility(View.GONE);
            }
        } else {
            if (timestampView != null) {
                timestampView.setText(timestamp);
                timestampView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Empty in the base class, so a nickname is shown only where a subclass overrides this.
     */
    public void setNickname(String nickname) {
    }

    public void loadAvatar(String avatarPath, int defaultRes) {
        // Does nothing when the layout has no avatar view.
        if (avatarView != null) ImageLoader.getInstance().displayImage(avatarView, avatarPath, defaultRes);
    }

    public View getContentView() {
        return contentView;
    }

    protected void showBigImage(String image_url) {
        // Empty or null URLs open nothing; otherwise the URL is passed under the image_url key.
        if (TextUtils.isEmpty(image_url)) {
            return;
        }
        Intent intent = new Intent(context, ShowBigImageActivity.class);
        Bundle mbundle = new Bundle();
        mbundle.putString("image_url", image_url);
        intent.putExtras(mbundle);
        ActivityUtils.startActivitySafely(context, intent);
    }
}
