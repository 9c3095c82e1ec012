/*
 * Shows a received plain-text message in an emoji-capable text view with clickable links.
 * bindMessage sets the text, and link taps reach onUrlClick, which hands the URL to
 * actionHandler.openUrl.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravo.emoji.view.EmojiTextView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.TextMessage;

public class ReceivedTextView extends BaseMessageView<TextMessage> implements EmojiTextView.OnClickUrlCallBack {
    private EmojiTextView chatTextView;

    public ReceivedTextView(Context context, ViewGroup root) {
        super(context, root);

    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_received_message, parent, false);
    }

    @Override
    protected View getTouchTarget() {
        return chatTextView;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        chatTextView = (EmojiTextView) viewFinder.findView(R.id.tv_chatcontent);
        // LinkMovementMethod lets link spans in the text receive taps; it is set once when the
        // views are bound.
        chatTextView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        chatTextView.setOnClickUrlCallBack(this);
    }

    @Override
    public void bindMessage(final TextMessage message, long timeStamp) {

        // A null message returns before super.bindMessage and leaves the previous text on screen.
        if (message == null) {
            return;
        }

        super.bindMessage(message, timeStamp);

        chatTextView.setText(message.getText());
    }

    @Override
    public void onUrlClick(TextView view, String url) {
        if (actionHandler != null) {
            // Passes an empty first argument along with the URL; nothing opens while actionHandler
            // is null.
            actionHandler.openUrl("", url);
        }
    }
}
