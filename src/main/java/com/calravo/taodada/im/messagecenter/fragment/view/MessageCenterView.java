package com.calravo.taodada.im.messagecenter.fragment.view;

import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.mvp.BaseContract;

import java.util.List;

/**
 * The message centre page: one row per section of the configuration (title and unread count).
 */
public interface MessageCenterView extends BaseContract.BaseView {

    void showSections(List<JSONObject> sections);

    /** The customer-service conversations (the chat library's list) under the sections. */
    void showConversations();
}
