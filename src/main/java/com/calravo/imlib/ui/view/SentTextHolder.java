/*
 * Shows one outgoing plain text message with send-status indicators, from the im_sent_message
 * layout. bindViews finds the text, icon and bar, onViewsReady wires the status icon, and bind
 * copies the text and sets the indicators from the send status. A tap on the status icon posts a
 * MessageClickEvent carrying the message from the latest bind.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletor.basebusiness.helper.ViewUtils;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.TextMessage;
import com.calravo.imlib.ui.bean.MessageClickEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description：发送的文本消息
 */
public class SentTextHolder extends BaseMessageView<TextMessage> implements View.OnClickListener {

    private TextView textView;

    private ImageView statusView;
    private ProgressBar progressBar;

    private TextMessage message;

    public SentTextHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_sent_message, parent, false);
    }

    @Override
    protected View getTouchTarget() {
        // No touch target is supplied, unlike the emoji text holder, which returns its text view.
        return null;
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // Relies on bindViews having already assigned statusView.
        statusView.setOnClickListener(this);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        textView = (TextView) viewFinder.findView(R.id.tv_chatcontent);
        statusView = (ImageView) viewFinder.findView(R.id.msg_status);
        progressBar = (ProgressBar) viewFinder.findView(R.id.pb_sending);
    }

    @Override
    public void bind(final TextMessage message, long date) {
        // The message and its send status must be non-null. Both are dereferenced without a check,
        // and a switch on a null enum throws NullPointerException.
        super.bind(message, date);
        this.message = message;
        textView.setText(message.getText());
        // The flags are true and true on SUCCESS, true for the bar and false for the icon on FAIL,
        // and false for the bar and true for the icon on INPROGRESS. An unlisted status keeps the
        // previous visibility.
        switch (message.getSendStatus()) {
            case SUCCESS:
                ViewUtils.setVisibleOrGone(progressBar, true);
                ViewUtils.setVisibleOrGone(statusView, true);
                break;
            case FAIL:
                ViewUtils.setVisibleOrGone(progressBar, true);
                ViewUtils.setVisibleOrGone(statusView, false);
                break;
            case INPROGRESS:
                ViewUtils.setVisibleOrGone(progressBar, false);
                ViewUtils.setVisibleOrGone(statusView, true);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.msg_status){
            // The event carries the message stored by the latest bind, so a reused holder reports
            // what it currently shows.
            EventBus.getDefault().post(new MessageClickEvent(message));
        }
    }
}
