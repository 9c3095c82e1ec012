/*
 * Shows one outgoing text message that may contain emoji and links, using the im_sent_message
 * layout. bindViews finds the text view, status icon and progress bar, onViewsReady attaches the
 * click handlers, and bind fills in the text and sets the two send indicators from the send
 * status. A tap on the status icon posts a MessageClickEvent for the message bound last. A tapped
 * link goes to actionHandler.openUrl.
 */
package com.calravo.imlib.ui.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletor.basebusiness.helper.ViewUtils;
import com.calravo.emoji.view.EmojiTextView;
import com.calravo.imlib.R;
import com.calravo.imlib.core.message.TextMessage;
import com.calravo.imlib.ui.bean.MessageClickEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description：带表情的文本消息
 */
public class EmojiSentTextHolder extends BaseMessageView<TextMessage> implements View.OnClickListener ,EmojiTextView.OnClickUrlCallBack {

    private EmojiTextView textView;

    private ImageView statusView;
    private ProgressBar progressBar;
    /**
     * The message from the latest bind; onClick puts it into the posted MessageClickEvent.
     */
    private TextMessage message;

    public EmojiSentTextHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_sent_message, parent, false);
    }

    @Override
    protected View getTouchTarget() {
        return textView;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        textView = (EmojiTextView) viewFinder.findView(R.id.tv_chatcontent);
        // LinkMovementMethod lets taps on link spans in the text reach their click handling
        // instead of being ignored by the TextView.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        statusView = (ImageView) viewFinder.findView(R.id.msg_status);
        progressBar = (ProgressBar) viewFinder.findView(R.id.pb_sending);
    }


    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        // Relies on bindViews having already assigned statusView and textView, or these calls
        // would hit null fields.
        statusView.setOnClickListener(this);
        textView.setOnClickUrlCallBack(this);
    }

    @Override
    public void bind(final TextMessage item, long date) {
        // A null item returns before super.bind, so a reused view keeps showing the previous
        // message.
        if(item == null){
            return;
        }
        super.bind(item, date);
        this.message = item;
        textView.setText(item.getText());
        // A null status skips the switch, and a status not listed leaves both indicators as the
        // last bind set them. The flags passed are true for both on SUCCESS, true for the bar and
        // false for the icon on FAIL, and the reverse on INPROGRESS.
        if(item.getSendStatus() != null){
            switch (item.getSendStatus()){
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

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.msg_status){
            EventBus.getDefault().post(new MessageClickEvent(message));
        }
    }

    @Override
    public void onUrlClick(TextView view, String url) {
        // With no actionHandler, a link tap does nothing.
        if(actionHandler != null){
            actionHandler.openUrl("",url);
        }
    }
}
