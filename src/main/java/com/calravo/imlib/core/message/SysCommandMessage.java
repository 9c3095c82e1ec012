/*
 * Carries a system command. parseContent lets TextMessage fill text and extra, then maps the
 * numeric command type to SysCommandType and keeps info. createContent writes its own JSON instead
 * of deferring to TextMessage.
 */
package com.calravo.imlib.core.message;

import android.os.Parcel;

import com.priletor.core.json.JsonUtils;
import com.calravo.imlib.core.callback.SysCommandType;

/**
 * A system command from the server: its kind and info, and an optional text.
 */
public class SysCommandMessage extends TextMessage {

    public static final Creator<SysCommandMessage> CREATOR = new Creator<SysCommandMessage>() {
        @Override
        public SysCommandMessage createFromParcel(Parcel source) {
            return new SysCommandMessage(source);
        }

        @Override
        public SysCommandMessage[] newArray(int size) {
            return new SysCommandMessage[size];
        }
    };

    public SysCommandMessage() {
    }

    protected SysCommandMessage(Parcel parcel) {
        super(parcel);
    }

    /**
     * Starts as UNKNOWN, so a message created without a command still serializes a type value.
     */
    private SysCommandType sysCommandType = SysCommandType.UNKNOWN;
    private String info;

    @Override
    public Type type() {
        return Type.SYS_CMD;
    }

    @Override
    public String createContent() {
        // Writes the type, the text, the command type value and info; extra is not included,
        // unlike TextMessage.createContent.
        JSONContent content = new JSONContent();
        content.setType(type().getValue());
        content.setContent(getText());
        content.setSys_command_type(sysCommandType.getValue());
        content.setInfo(info);
        return JsonUtils.toJson(content);
    }

    @Override
    public JSONContent parseContent() {
        JSONContent content = super.parseContent();
        if (content != null) {
            // The stored integer is turned back into the enum. When content is null, the previous
            // type and info stay.
            sysCommandType = SysCommandType.setValue(content.getSys_command_type());
            info = content.getInfo();
        }
        return content;
    }

    public SysCommandType getSysCommandType() {
        return sysCommandType;
    }

    public void setSysCommandType(SysCommandType sysCommandType) {
        this.sysCommandType = sysCommandType;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
