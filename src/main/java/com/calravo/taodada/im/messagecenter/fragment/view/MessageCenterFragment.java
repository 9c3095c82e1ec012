package com.calravo.taodada.im.messagecenter.fragment.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calravo.imlib.ui.chat.ConversationListFragment;
import com.priletor.basebusiness.mvp.BaseFragment;
import com.calravo.taodada.R;
import com.calravo.taodada.im.messagecenter.fragment.presenter.MessageCenterPresenter;

import java.util.List;

/**
 * The message centre page (the NATIVE_CONVERSATION tab, or the message centre screen): a row per
 * section with its unread count; the customer-service section shows the conversations below.
 */
public class MessageCenterFragment extends BaseFragment<MessageCenterPresenter> implements MessageCenterView {

    public static MessageCenterFragment newInstance(Bundle args) {
        MessageCenterFragment fragment = new MessageCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_center;
    }

    /**
     * New arguments for a tab that already exists (the main screen opening it again).
     */
    public void restoreState(Bundle args, boolean userVisible) {
        if (presenter != null) {
            presenter.setArguments(args, userVisible);
        }
    }

    public void showContent() {
        if (presenter != null && !isViewDestroyed()) {
            presenter.loadSections();
        }
    }

    @Override
    public void showConversations() {
        if (getChildFragmentManager().findFragmentById(R.id.message_center_conversations) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.message_center_conversations, new ConversationListFragment()).commitNow();
        }
    }

    @Override
    public void showSections(List<JSONObject> sections) {
        ViewGroup list = (ViewGroup) getView().findViewById(R.id.message_center_list);
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final JSONObject section : sections) {
            View row = inflater.inflate(R.layout.item_message_center, list, false);
            ((TextView) row.findViewById(R.id.message_center_title)).setText(section.getString("title"));
            int unread = section.getIntValue("unread");
            TextView unreadView = (TextView) row.findViewById(R.id.message_center_unread);
            unreadView.setText(unread > 99 ? "99+" : String.valueOf(unread));
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.openSection(section);
                }
            });
            list.addView(row);
        }
    }
}
