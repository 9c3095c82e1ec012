/*
 * Maps each chat message to a numeric view type from 0 to 16 using its direction and message type,
 * builds the matching message view for that type, and binds messages to views by list position.
 * getItemViewType picks the type, createItemViewHolder turns it into a BaseMessageView wrapped in
 * a ChatViewHolder, and bindMessage hands that view the message plus the previous message's time.
 * The adapter holds the caller's message list by reference, and a MessageRemover given to every
 * view deletes entries from that same list. setRemoveListener has to be called before views are
 * created, because the listener is handed over only at creation.
 */
package com.calravo.imlib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calravo.imlib.core.message.MessageContent;
import com.calravo.imlib.core.message.OrderMessage;
import com.calravo.imlib.core.message.ProductMessage;
import com.calravo.imlib.ui.chat.ChatEventListener;
import com.calravo.imlib.ui.view.BaseMessageView;
import com.calravo.imlib.ui.view.EmojiSentTextHolder;
import com.calravo.imlib.ui.view.OrderCardHolder;
import com.calravo.imlib.ui.view.OrderItemHolder;
import com.calravo.imlib.ui.view.ProductCardHolder;
import com.calravo.imlib.ui.view.ProductItemHolder;
import com.calravo.imlib.ui.view.ReceivedImageTextView;
import com.calravo.imlib.ui.view.ReceivedMenuView;
import com.calravo.imlib.ui.view.ReceivedPictureView;
import com.calravo.imlib.ui.view.ReceivedProductView;
import com.calravo.imlib.ui.view.ReceivedRichContentView;
import com.calravo.imlib.ui.view.ReceivedSatisfactionView;
import com.calravo.imlib.ui.view.ReceivedTextView;
import com.calravo.imlib.ui.view.SentPictureHolder;
import com.calravo.imlib.ui.view.SentTextHolder;
import com.calravo.imlib.ui.view.StartConversationHolder;
import com.calravo.imlib.ui.view.SysCommandHolder;
import com.calravo.imlib.ui.view.SystemMessageView;

import java.util.List;

/**
 * 聊天消息列表
 *
 */
public class ChatAdapter extends RecyclerView.Adapter {

    /**
     * Used to construct every message view in createItemViewHolder.
     */
    private Context context;
    /**
     * Held by reference, not copied, so when MessageRemover removes an entry the caller's list
     * shrinks too.
     */
    private List<MessageContent> messages;

    /**
     * Given to each message view as its action handler when the view is created; views created
     * earlier keep whatever value was set at that time.
     */
    private ChatEventListener removeListener;

    public ChatAdapter(Context context) {
        this.context = context;
    }


    /**
     * Only stores the list and notifies no observers, so rows already shown are not redrawn by
     * this call alone.
     */
    public void setMessages(List<MessageContent> messages) {
        this.messages = messages;
    }

    public void setRemoveListener(ChatEventListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * With no data, super's value (0) is returned. Otherwise the direction chooses which table
     * maps the message type to a view type, and a direction other than RECEIVE or SEND also falls
     * back to super.
     */
    @Override
    public int getItemViewType(int position) {
        if (messages == null || messages.size() == 0) {
            return super.getItemViewType(position);
        }
        MessageContent messageContent = messages.get(position);
        switch (messageContent.getDirection()) {
            case RECEIVE:
                return getReceiveViewType(messageContent);
            case SEND:
                return getSendViewType(messageContent);
            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Received messages map to fixed view types; any type not listed, such as a received
     * QUERY_ROBOT_MENU, falls back to 0, the received-text view.
     */
    private int getReceiveViewType(MessageContent messageContent) {
        switch (messageContent.type()) {
            case TXT:
                return 0;
            case IMAGE:
                return 2;
            case RICH_CONTENT:
                return 15;
            case PRODUCT:
                return 16;
            case ORDER:
                return 4;
            case RECEIVE_ROBOT_MENU:
                return 9;
            case SYS_CMD:
                return 7;
            case CONVERSATION_START:
                return 10;
            case CONVERSATION_END:
                return 11;
            case MARK_CUSTOMER:
                return 12;

            default:
                return 0;
        }

    }

    /**
     * Sent TXT and unlisted types use 1, the emoji text view, while QUERY_ROBOT_MENU uses 8,
     * SentTextHolder. PRODUCT and ORDER choose between two views each by display type.
     */
    private int getSendViewType(MessageContent messageContent) {
        // 按消息类型区分
        switch (messageContent.type()) {
            case QUERY_ROBOT_MENU:
                return 8;
            case TXT:
                return 1;
            case IMAGE:
                return 3;
            case PRODUCT:
                if (messageContent instanceof ProductMessage) {
                    ProductMessage productMessage = (ProductMessage) messageContent;
                    // Example: a ProductMessage with display type 1 gets 13 (ProductCardHolder)
                    // and with 0 gets 5 (ProductItemHolder). Any other value drops into the ORDER
                    // case below, where it reaches 8 unless the object is also an OrderMessage.
                    if (productMessage.getDisplayType() == 1) {
                        return 13;/* 商品卡片 */
                    } else if (productMessage.getDisplayType() == 0) {
                        return 5; /* 商品未开通 */
                    }
                }
                // 继续检查订单消息
            case ORDER:
                // An ORDER message that is not an OrderMessage, or whose display type is
                // neither 0 nor 1, is shown with the sent-text view.
                if (messageContent instanceof OrderMessage) {
                    OrderMessage orderMessage = (OrderMessage) messageContent;
                    if (orderMessage.getDisplayType() == 1) {
                        return 14;/* 订单卡片 */
                    } else if (orderMessage.getDisplayType() == 0) {
                        return 6; /* 订单未开通 */
                    }
                }
                return 8;
            default:
                return 1;
        }
    }

    /**
     * Ids equal positions, so an item's id changes when a message before it is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place holders are made for this
        // adapter.
        bindMessage((ChatViewHolder) holder, position);
    }

    /**
     * Keeps the BaseMessageView that owns itemView so bindMessage can reach it; the one-argument
     * constructor leaves contentView null.
     */
    class ChatViewHolder extends RecyclerView.ViewHolder {


        private BaseMessageView contentView;

        public ChatViewHolder(View itemView) {
            super(itemView);
        }

        public ChatViewHolder(View itemView, BaseMessageView contentView) {
            this(itemView);
            this.contentView = contentView;
        }
    }


    /**
     * Each view type gets its own view class, and an unknown type falls back to the emoji
     * sent-text view, the same as type 1. Each new view receives a fresh MessageRemover and the
     * current removeListener, and its root view becomes the holder's itemView.
     */
    public ChatViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseMessageView messageView;
        switch (viewType) {
            case 0:
                messageView = new ReceivedTextView(context, parent);
                break;
            case 2:
                messageView = new ReceivedPictureView(context, parent);
                break;
            case 15:
                messageView = new ReceivedRichContentView(context, parent);
                break;
            case 16:
                messageView = new ReceivedProductView(context, parent);
                break;
            case 4:
                messageView = new ReceivedImageTextView(context, parent);
                break;
            case 5:
                messageView = new ProductItemHolder(context, parent);
                break;
            case 6:
                messageView = new OrderItemHolder(context, parent);
                break;
            case 9:
                messageView = new ReceivedMenuView(context, parent);
                break;
            case 7:
                messageView = new SysCommandHolder(context, parent);
                break;
            case 10:
                messageView = new StartConversationHolder(context, parent);
                break;
            case 11:
                messageView = new SystemMessageView(context, parent);
                break;
            case 3:
                messageView = new SentPictureHolder(context, parent);
                break;
            case 8:
                messageView = new SentTextHolder(context, parent);
                break;
            case 1:
                messageView = new EmojiSentTextHolder(context, parent);
                break;
            case 13:
                messageView = new ProductCardHolder(context, parent);
                break;
            case 14:
                messageView = new OrderCardHolder(context, parent);
                break;
            case 12:
                messageView = new ReceivedSatisfactionView(context, parent);
                break;
            default:
                messageView = new EmojiSentTextHolder(context, parent);
        }

        // A new remover per view, but all of them work on the adapter's single messages list.
        messageView.setMessageListener(new MessageRemover());

        messageView.setActionHandler(removeListener);
        return new ChatViewHolder(messageView.getContentView(), messageView);
    }

    /**
     * Null entries are skipped. At position 0 the message is compared with itself: a first message
     * with time 1000 is bound with beforeTime 1000.
     */
    public void bindMessage(ChatViewHolder holder, int position) {
        // 没有头部或底部添加view
        MessageContent messageContent = messages.get(position);
        if (messageContent == null) {
            return;
        }
        // 上一条消息的时间
        MessageContent before = messages.get(position - 1 < 0 ? 0 : position - 1);
        // A null previous entry yields 0.
        long beforeTime = before == null ? 0 : before.getTime();

        holder.contentView.bind(messageContent, beforeTime);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the list shows nothing.
        if (messages != null) {
            return messages.size();
        } else {
            return 0;
        }
    }

    /**
     * Remove a message
     */
    public interface MessageRemoveListener {
        /**
         * Remove a message from the source data set so that it is no longer displayed.
         *
         * @param messageId The identifier for the message to remove.
         */
        void removeMessage(long messageId);
    }

    /**
     * Removes a message by id and refreshes the list.
     */
    class MessageRemover implements MessageRemoveListener {
        /**
         * Linear search for the first message with this id. Only that message is removed, and an
         * unknown id changes nothing. The whole list is then redrawn, because the positions, and
         * so the item ids, of every later row shift.
         */
        @Override
        public void removeMessage(long messageId) {
            int position = -1;
            for (int i = 0; i < messages.size(); i++) {
                if (messageId == messages.get(i).getId()) {
                    position = i;
                    break;
                }
            }

            if (position != -1) {
                messages.remove(position);
                notifyDataSetChanged();
            }
        }
    }

}
