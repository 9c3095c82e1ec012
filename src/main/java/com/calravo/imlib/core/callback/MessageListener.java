package com.calravo.imlib.core.callback;

import com.calravo.imlib.core.bean.QuestionListBean;

/**
 * The question list offered before the chat, or why it could not be had.
 */
public interface MessageListener {

    void onQuestionListLoaded(QuestionListBean bean);

    void onQuestionListFailed(int errorCode, String errorMessage);
}
