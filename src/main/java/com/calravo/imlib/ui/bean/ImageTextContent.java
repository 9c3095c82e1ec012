package com.calravo.imlib.ui.bean;

/**
 * Image-and-text content of a product or order card, sent as a text message's JSON: type 1 is image-text.
 */
public class ImageTextContent {

    private int type;
    private NativeInfo native_info;
    private ImageText image_text;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public NativeInfo getNative_info() {
        return native_info;
    }

    public void setNative_info(NativeInfo native_info) {
        this.native_info = native_info;
    }

    public ImageText getImage_text() {
        return image_text;
    }

    public void setImage_text(ImageText image_text) {
        this.image_text = image_text;
    }
}
