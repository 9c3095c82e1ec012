/*
 * Shows the hint that a conversation has started, as one line of text in the im_system_message
 * layout that SysCommandHolder also uses. bindViews finds the text view, and bind copies the
 * message's text into it. There is no click handling and no touch target.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.imlib.R;
import com.calravo.imlib.core.message.StartConversationMessage;

/**
 * @Description：客户发起对话的情景提示
 */
public class StartConversationHolder extends BaseMessageView<StartConversationMessage> {

	private TextView textView;

    public StartConversationHolder(Context context, ViewGroup parent) {
		super(context, parent);
	}

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_system_message, parent, false);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        textView = (TextView) viewFinder.findView(R.id.tv_system_command);
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
    }

    @Override
    public void bind(final StartConversationMessage item, long date) {
        // A null item returns before super.bind, leaving the previous text in place.
        if (item == null) {
            return;
        }
        super.bind(item, date);
        textView.setText(item.getText());
    }

    @Override
    protected View getTouchTarget() {
        return null;
    }
}
