/*
 * Message that opens a conversation and carries the customer's profile. The profile lives in the
 * content's extra as a User JSON object. createContent writes the id, nickname and portrait URL
 * there, and parseContent reads them back into customerInfo after the parent's parsing. Its type
 * is CONVERSATION_START, which isLegalMessage accepts without a targetId check.
 */
package com.calravo.imlib.core.message;

import android.os.Parcel;

import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.imlib.core.db.autogen.User;

/**
 * 描述：发起会话消息
 */

public class StartConversationMessage extends TextMessage {

    public static final Creator<StartConversationMessage> CREATOR = new Creator<StartConversationMessage>() {
        @Override
        public StartConversationMessage createFromParcel(Parcel source) {
            return new StartConversationMessage(source);
        }

        @Override
        public StartConversationMessage[] newArray(int size) {
            return new StartConversationMessage[size];
        }
    };

    public StartConversationMessage() {
    }

    protected StartConversationMessage(Parcel parcel) {
        super(parcel);
    }

    /**
     * This class does not write the field to the parcel; it travels only inside the content's
     * extra.
     */
    private UserInfo customerInfo;

    @Override
    public JSONContent parseContent() {
        JSONContent content = super.parseContent();
        // Leaves customerInfo unchanged when the content or its extra does not parse.
        if (content != null) {
            User userInfo = JsonUtils.fromJson(content.getExtra(), User.class);
            if (userInfo != null) {
                this.customerInfo = new UserInfo();
                this.customerInfo.setUserId(userInfo.getUser_id());
                this.customerInfo.setNickName(userInfo.getNick_name());
                this.customerInfo.setPortraitUri(UriUtils.parseUri(userInfo.getPortrait_url()));
            }
        }
        return content;
    }

    @Override
    public String createContent() {
        // Only the extra is filled here, with no type or text set, and customerInfo must be
        // non-null because it is dereferenced.
        JSONContent content = new JSONContent();
        User userInfo = new User();
        userInfo.setUser_id(customerInfo.getUserId());
        userInfo.setNick_name(customerInfo.getNickName());
        userInfo.setPortrait_url(UriUtils.uriToString(customerInfo.getPortraitUri()));
        content.setExtra(JsonUtils.toJson(userInfo));

        return JsonUtils.toJson(content);
    }

    @Override
    public Type type() {
        return Type.CONVERSATION_START;
    }

    public UserInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(UserInfo customerInfo) {
        this.customerInfo = customerInfo;
    }
}
