/*
 * Decodes a message made of ordered picture and text parts. TextMessage parses text and extra, and
 * extra is then read as a JSON array of RichContentModule entries. Serialization is inherited from
 * TextMessage unchanged, so extra must already hold that array when the message is sent.
 */
package com.calravo.imlib.core.message;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A message of pictures and texts in order; extra holds the RichContentModule list as JSON.
 */
public class RichContentMessage extends TextMessage {

    public static final Creator<RichContentMessage> CREATOR = new Creator<RichContentMessage>() {
        @Override
        public RichContentMessage createFromParcel(Parcel source) {
            return new RichContentMessage(source);
        }

        @Override
        public RichContentMessage[] newArray(int size) {
            return new RichContentMessage[size];
        }
    };

    public RichContentMessage() {
    }

    protected RichContentMessage(Parcel parcel) {
        super(parcel);
    }

    /**
     * The list keeps the order of parts in the array. It stays null when extra never parsed, and
     * is reset to null when parsing fails.
     */
    private List<RichContentModule> datas;

    @Override
    public Type type() {
        return Type.RICH_CONTENT;
    }

    @Override
    public JSONContent parseContent() {
        JSONContent content = super.parseContent();
        // A null extra skips parsing and leaves datas as it was.
        if (content != null && content.getExtra() != null) {
            try {
                datas = JSON.parseArray(content.getExtra(), RichContentModule.class);
            } catch (RuntimeException e) {
                datas = null;
            }
        }
        return content;
    }

    public List<RichContentModule> getDatas() {
        return datas;
    }

    /** One part: type 0 a picture (value its url, size its size), 1 a text. */
    public static class RichContentModule {
        private int type;
        private String value;
        /**
         * Only meaningful for picture parts; null when the JSON part carries no size.
         */
        private Size size;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public Size getSize() {
            return size;
        }

        public void setSize(Size size) {
            this.size = size;
        }

        /**
         * Picture size from the JSON; both values stay 0 when absent.
         */
        public static class Size {
            private int width;
            private int height;

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }
    }
}
