/*
 * Shows a system notice as one line of text in the im_system_message layout that
 * StartConversationHolder also uses. bindViews finds the text view, and bind copies the message's
 * info string into it. There is no click handling and no touch target.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.imlib.R;
import com.calravo.imlib.core.message.SysCommandMessage;

/**
 * @Description：系统提示
 */
public class SysCommandHolder extends BaseMessageView<SysCommandMessage> {

	private TextView textView;

    public SysCommandHolder(Context context, ViewGroup parent) {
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
    public void bind(final SysCommandMessage item, long date) {
        // A null item returns before super.bind, leaving the previous text in place.
        if (item == null) {
            return;
        }
        super.bind(item, date);
        textView.setText(item.getInfo());
    }

    @Override
    protected View getTouchTarget() {
        return null;
    }
}
