/*
 * Shows an end-of-conversation message as a system row. The base class binds the timestamp and
 * user info, then this view sets the message text. It has no long-press menu because it returns no
 * touch target.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.imlib.R;
import com.calravo.imlib.core.message.EndConversationMessage;

public class SystemMessageView extends BaseMessageView<EndConversationMessage> {
    private TextView commandView;

    public SystemMessageView(Context context, ViewGroup parent) {
        super(context, parent);

    }

    @Override
    protected View createContentView() {
        // Called from the base constructor, where inflater and parent are already set.
        return inflater.inflate(R.layout.im_system_message, parent, false);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // super runs first so the shared timestamp and avatar views are still looked up.
        commandView = (TextView) viewFinder.findView(R.id.tv_system_command);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
    }

    @Override
    public void bind(EndConversationMessage messageContent, long curTime) {
        // A null message leaves the view unchanged.
        if (messageContent == null) {
            return;
        }
        super.bind(messageContent, curTime);
        commandView.setText(messageContent.getText());
    }

    @Override
    protected View getTouchTarget() {
        return null;
    }
}
