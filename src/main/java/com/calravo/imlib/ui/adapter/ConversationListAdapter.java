/*
 * Shows conversations in a swipe-menu list, with an optional header view taking row 0 ahead of
 * them. getItemViewType, getItemCount and getConversationIndex all apply the same one-row offset
 * when a header is set, so adapter positions and list indexes then differ by one. Rows are created
 * by onCreateContentView, wrapped by onCompatCreateViewHolder, and filled by bindConversation with
 * avatar, name, relative time, latest message and unread badge. The click listener is copied into
 * each holder at creation, so setOnItemClickListener has to come before rows are created.
 */
package com.calravo.imlib.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priletor.core.widget.swiperecyclerview.SwipeMenuAdapter;
import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.utils.date.DateUtils;
import com.calravo.imlib.R;
import com.calravo.imlib.core.conversation.Conversation;
import com.calravo.imlib.core.message.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends SwipeMenuAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * Starts empty so getItemCount works before setConversations; setConversations replaces it by
     * reference.
     */
    private List<Conversation> conversations = new ArrayList<>();
    private Context context;
    /**
     * When non-null, it occupies adapter position 0.
     */
    private View headerView;

    private OnItemClickListener itemClickListener;


    public ConversationListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        if (headerView == null ) {
            return TYPE_ITEM;
        }

        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    /**
     * Announces an insertion at position 0, matching the extra row getItemCount now reports.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        this.notifyItemInserted(0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * A click reports the adapter position, which includes the header row; map it with
     * getConversationIndex before indexing the conversations.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener clickListener;
        com.calravo.core.widget.CustomImageView avatar;
        TextView name;
        TextView time;
        TextView message;
        TextView unreadCount;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            avatar = (com.calravo.core.widget.CustomImageView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            message = (TextView) itemView.findViewById(R.id.message);
            unreadCount = (TextView) itemView.findViewById(R.id.unread_msg_number);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(getAdapterPosition());
            }
        }
    }

    /**
     * Stores the reference only; no observers are notified here.
     */
    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // The header type returns the caller's header view itself instead of inflating the row
        // layout.
        if (viewType == TYPE_HEADER && headerView != null) {
            return headerView;
        }
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_history_item, parent, false);
    }

    /**
     * Example: with a header, position 3 maps to index 2; without one, it stays 3.
     */
    public int getConversationIndex(int position) {
        if (headerView != null) {
            // 不为Null时，会占用一个位置Header
            return position - 1;
        } else {
            return position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View itemView, int viewType) {
        return createConversationViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindConversation((ConversationViewHolder)holder, position);
    }

    public ConversationViewHolder createConversationViewHolder(View view, int viewType) {
        ConversationViewHolder viewHolder = new ConversationViewHolder(view);
        // Copied at creation, so a later setOnItemClickListener call does not reach holders that
        // already exist.
        viewHolder.clickListener = itemClickListener;
        return viewHolder;
    }

    /**
     * Bind data to conversation item view.
     *
     * @param conHolder The holder containing the conversation view.
     * @param position  The position of the conversation data item within the data set.
     */
    public void bindConversation(ConversationViewHolder conHolder, int position) {
        // The header row has no conversation to show.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }

        position = getConversationIndex(position);
        Conversation conversation = conversations.get(position);
        if (conversation == null) {
            return;
        }

        UserInfo user = conversation.getUser();
        if (user != null) {
            // With no portrait, the default icon is shown; otherwise the image loader gets the URI
            // string, with that same icon passed along.
            if (user.getPortraitUri() == null) {
                conHolder.avatar.setImageResource(R.drawable.im_customer_icon);
            } else {
                ImageLoader.getInstance().displayImage(conHolder.avatar, user.getPortraitUri().toString(), R.drawable.im_customer_icon);
            }

            // A null or empty nickname shows the fixed fallback name, as does a missing user
            // below.
            if (TextUtils.isEmpty(user.getNickName())) {
                conHolder.name.setText("客服");
            } else {
                conHolder.name.setText(user.getNickName());
            }
        } else {
            conHolder.avatar.setImageResource(R.drawable.im_customer_icon);
            conHolder.name.setText("客服");
        }

        conHolder.time.setText(DateUtils.formatRelativeTime(conversation.getTime()));
        conHolder.message.setText(conversation.getLatestMessage());

        long unreadNum = conversation.getUnReadMessageCount();
        // A count of zero or less hides the badge; a count of 5 shows "5".
        if (unreadNum <= 0L) {
            conHolder.unreadCount.setVisibility(View.GONE);
        } else {
            conHolder.unreadCount.setVisibility(View.VISIBLE);
            conHolder.unreadCount.setText(unreadNum + "");
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when it is present.
        if (headerView != null) {
            return conversations.size() + 1;
        }
        return conversations.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
