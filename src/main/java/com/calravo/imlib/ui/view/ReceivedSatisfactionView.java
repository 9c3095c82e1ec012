/*
 * Shows a satisfaction prompt and lets the user submit a star score for the chat session.
 * bindMessage puts the rating bar either in a locked display of a stored score or in an editable
 * state at zero. The confirm view changes colors as the rating crosses 1. A confirm click with a
 * rating of at least 1 sends the score through ImChatManager.markCustomer behind a progress
 * dialog. On success the message is updated, stored and the list refreshed; on failure the user
 * gets an error toast or a relogin hint.
 */
package com.calravo.imlib.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priletor.basebusiness.helper.LoginHintHelper;
import com.calravo.core.fonts.CustomTextView;
import com.priletor.basebusiness.helper.ViewUtils;
import com.calravo.imlib.R;
import com.calravo.imlib.core.ImChatManager;
import com.calravo.imlib.core.callback.MarkCustomerCallback;
import com.calravo.imlib.core.message.Direction;
import com.calravo.imlib.core.message.MarkCustomerMessage;
import com.calravo.imlib.core.message.ReadStatus;
import com.calravo.imlib.core.message.Status;

/**
 *评分
 */
public class ReceivedSatisfactionView extends BaseMessageView<MarkCustomerMessage> {
    TextView chatContentView;
    RatingBar ratingBar;
    CustomTextView confirmEvaluateView;
    private RelativeLayout container;

    public ReceivedSatisfactionView(Context context, ViewGroup root) {
        super(context, root);

    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.im_received_satisfaction, parent, false);
    }

    @Override
    protected View getTouchTarget() {
        return container;
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        chatContentView = (TextView) viewFinder.findView(R.id.tv_chatcontent);
        ratingBar = (RatingBar) viewFinder.findView(R.id.ratingBar1);
        confirmEvaluateView = (CustomTextView) viewFinder.findView(R.id.confirm_evaluate_tv);
        container = (RelativeLayout) viewFinder.findView(R.id.comment_container);
    }

    @Override
    public void bindMessage(final MarkCustomerMessage message, long timeStamp) {
        super.bindMessage(message, timeStamp);

        chatContentView.setText(message.getText());

        // A stored score above 0 makes the bar a read-only indicator of that score and passes true
        // for the confirm view. A score of 0 or below resets to an editable bar at 0 and passes
        // false.
        if (message.getScore() > 0) {
            ratingBar.setIsIndicator(true);
            ratingBar.setRating(message.getScore());
            ViewUtils.setVisibleOrGone(confirmEvaluateView, true);
        } else {
            ratingBar.setIsIndicator(false);
            ratingBar.setRating(0);
            ViewUtils.setVisibleOrGone(confirmEvaluateView, false);
        }

        // Installed again on each bind. A rating of 1 or more gives the confirm view the active
        // background and text color, and a lower rating gives it the gray look, so its style
        // tracks whether a click would submit.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating >= 1) {
                    confirmEvaluateView.setBackgroundResource(R.drawable.im_send_button_bg);
                    confirmEvaluateView.setTextColor(context.getResources().getColor(R.color.color_fa2b5c));
                } else {
                    confirmEvaluateView.setBackgroundResource(R.drawable.im_gray_fillet_bg);
                    confirmEvaluateView.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }
        });

        confirmEvaluateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click submits only when the user's rating is at least 1. That rating is
                // the score sent and later stored. Below 1 the click does nothing.
                if (ratingBar.getRating() >= 1) {
                    // Shows a wait dialog until markCustomer calls back; both callbacks dismiss it
                    // if it is still showing.
                    final ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setMessage("请稍等...");
                    dialog.show();
                    // The int cast truncates the float rating, so 3.5 would send 3; the same cast
                    // is used when the score is stored on success.
                    ImChatManager.getInstance().markCustomer(message.getSessionId(), (int) ratingBar.getRating(), new MarkCustomerCallback() {
                        @Override
                        public void onSuccess() {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Toast.makeText(context, "评分成功", Toast.LENGTH_SHORT).show();
                            // Locks the bar and sets the confirm view just as bindMessage does for
                            // a message whose score is above 0.
                            ratingBar.setIsIndicator(true);
                            ViewUtils.setVisibleOrGone(confirmEvaluateView, true);

                            // With the score stored on the message, a later bind shows the locked
                            // state; the message is saved through updateMessage before
                            // refreshMessages asks the handler to redraw.
                            message.setScore((int) ratingBar.getRating());

                            //设置消息为已读
                            message.setReadStatus(ReadStatus.READ);
                            //设置为发送成功
                            message.setSendStatus(Status.SUCCESS);
                            //设置为接收到的消息
                            message.setDirection(Direction.RECEIVE);

                            ImChatManager.getInstance().updateMessage(message);

                            if (actionHandler != null) {
                                actionHandler.refreshMessages();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            // Without a context no dialog dismissal or toast is attempted.
                            if (context != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Error code 2 (the service's expired login) goes to the
                                // login-expired handler, if one is set, with the relogin hint, and
                                // the failure toast is skipped.
                                if (errorCode == 2) {
                                    if (actionHandler != null) {
                                        actionHandler.showMessage("登陆过期，请重新登陆"+ LoginHintHelper.getLoginHint(context));
                                    }
                                    return;
                                }
                                // Any other error code shows the service's message after the
                                // failure prefix.
                                Toast.makeText(context, "评分失败：" + errorMessage, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }
}
