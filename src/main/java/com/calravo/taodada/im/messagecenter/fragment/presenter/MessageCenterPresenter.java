package com.calravo.taodada.im.messagecenter.fragment.presenter;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.priletor.basebusiness.mvp.BaseResponsePresenter;
import com.calravo.taodada.im.messagecenter.fragment.model.MessageCenterFragmentModel;
import com.calravo.taodada.im.messagecenter.fragment.model.MessageCenterResponse;
import com.calravo.taodada.im.messagecenter.fragment.view.MessageCenterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the message centre's sections and opens the one the user picks: the customer-service
 * chat (template NATIVE_CONVERSATION: a shop's chat when the query names one, else the user's
 * conversations) or a web page (WEB), each with the section's query.
 */
public class MessageCenterPresenter extends BaseResponsePresenter<MessageCenterView, MessageCenterFragmentModel, MessageCenterResponse> {

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
        loadSections();
    }

    public void loadSections() {
        presenter.requestData();
    }

    @Override
    public void onSuccess(MessageCenterResponse response) {
        super.onSuccess(response);
        List<JSONObject> sections = new ArrayList<>();
        JSONArray list = response.getData() == null ? null : response.getData().getJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                sections.add(list.getJSONObject(i));
            }
        }
        if (view != null && !view.isViewDestroyed()) {
            view.showSections(sections);
        }
    }

    public void openSection(JSONObject section) {
        // The customer-service entry names no shop: it lists the user's conversations instead.
        JSONObject query = JSONObject.parseObject(section.getString("query"));
        if ("NATIVE_CONVERSATION".equals(section.getString("template")) && (query == null || !query.containsKey("targetId"))) {
            view.showConversations();
            return;
        }
        String path = "NATIVE_CONVERSATION".equals(section.getString("template")) ? "/native_customer/" : "/web/";
        ARouter.getInstance().build(path).withString("query", section.getString("query")).navigation(getActivity());
    }
}
