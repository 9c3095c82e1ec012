package com.calravo.imlib.ui.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.calravo.core.view.BaseView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.base.BaseCoreMVPFragment;
import com.calravo.imlib.core.base.BasePresenter;
import com.calravo.imlib.core.callback.DraftCallback;
import com.calravo.imlib.ui.adapter.ConversationListAdapter;

/**
 * Host of {@link ConversationListPresenter}: the customer-service conversations, newest first. A
 * row opens the chat with that shop (/native_customer/); a long press deletes the conversation.
 */
public class ConversationListFragment extends BaseCoreMVPFragment implements ConversationListPresenter.ConversationView {

    private ConversationListPresenter presenter;

    private ConversationListAdapter adapter;

    private RecyclerView listView;

    @Override
    protected BasePresenter providePresenter() {
        presenter = new ConversationListPresenter(this);
        return presenter;
    }

    @Override
    protected BaseView provideView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.im_fragment_conversation_list;
    }

    @Override
    public void initViews() {
        listView = viewFinder.findView(R.id.conversation_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ConversationListAdapter(getContext());
        adapter.setConversations(presenter.getConversations());
        listView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        presenter.registerListeners();
        adapter.setOnItemClickListener(new ConversationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                JSONObject query = new JSONObject();
                query.put("targetId", presenter.getConversations().get(adapter.getConversationIndex(position)).getTargetId());
                ARouter.getInstance().build("/native_customer/").withString("query", query.toJSONString()).navigation(getActivity());
            }
        });
        listView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        delete(adapter.getConversationIndex(listView.getChildAdapterPosition(v)));
                        return true;
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private void delete(int index) {
        if (index < 0) {
            return;
        }
        ImChatManager.getInstance().deleteConversation(presenter.getConversations().get(index).getTargetId(), new DraftCallback<String>() {
            @Override
            public void onSuccess(String result) {
                presenter.registerConversationCallback();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                showError(errorMessage);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (presenter != null) {
            presenter.setVisibleToUser(isVisibleToUser);
        }
    }

    @Override
    public void onDataReady() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String msg, boolean forceLogin) {
        showMessage(msg);
    }

    @Override
    public void showError(String error) {
        showMessage(error);
    }

    @Override
    public void showLoading() {
        showConnecting(true);
    }

    @Override
    public void hideLoading() {
        showConnecting(false);
    }

    @Override
    public void showConnecting(boolean isConnecting) {
        viewFinder.findView(R.id.conversation_connecting).setVisibility(isConnecting ? View.VISIBLE : View.GONE);
    }
}
