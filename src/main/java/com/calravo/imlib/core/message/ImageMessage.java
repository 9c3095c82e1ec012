/*
 * Image chat message built on FileMessage. It keeps thumbnail, local and remote URIs plus a
 * display size. createContent turns the URIs into JSON content, and parseContent reads them back
 * along with a width and height found in the content's extra JSON. The parcel methods carry all
 * five fields after the parent's fields. Sizes of zero or less read back as 200, so layout code
 * gets 200 instead of zero or a negative value.
 */
package com.calravo.imlib.core.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.priletor.core.json.JsonUtils;
import com.calravo.core.utils.text.StringUtils;
import com.calravo.core.utils.uri.UriUtils;
import com.calravo.imlib.core.utils.ParcelHelper;

import java.io.Serializable;

/**
 * 描述：图片消息
 */

public class ImageMessage extends FileMessage {

    public static final Parcelable.Creator<ImageMessage> CREATOR = new Parcelable.Creator() {
        public ImageMessage createFromParcel(Parcel source) {
            return new ImageMessage(source);
        }

        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
    /**
     * Fallback edge, in the same units as width and height, used when no positive size is set.
     */
    private static final int MIN_IMAGE_SIZE = 200;
    private Uri mThumUri;
    private Uri mLocalUri;
    private Uri mRemoteUri;
    private float mWidth;
    private float mHeight;

    protected ImageMessage(Parcel parcel) {
        super(parcel);
        readFromParcel(parcel);
    }

    public ImageMessage() {
        super();
    }

    /**
     * Creates a local message ready to send, with direction SEND and receive status CREATE; the
     * remote and thumbnail URIs stay null until set.
     */
    public static ImageMessage obtain(Uri image) {
        ImageMessage msg = new ImageMessage();
        msg.setLocalUri(image);
        msg.setDirection(Direction.SEND);
        msg.setReceiveStatus(Status.CREATE);
        return msg;
    }

    /**
     * Same as obtain(Uri), after parsing the path with UriUtils.
     */
    public static ImageMessage obtain(String localPath) {
        ImageMessage msg = new ImageMessage();
        msg.setLocalUri(UriUtils.parseUri(localPath));
        msg.setDirection(Direction.SEND);
        msg.setReceiveStatus(Status.CREATE);
        return msg;
    }

    public Uri getRemoteUri() {
        return mRemoteUri;
    }

    public void setRemoteUri(Uri mRemoteUri) {
        this.mRemoteUri = mRemoteUri;
    }

    public Uri getThumUri() {
        return mThumUri;
    }

    public void setThumUri(Uri mThumUri) {
        this.mThumUri = mThumUri;
    }

    public Uri getLocalUri() {
        return mLocalUri;
    }

    public void setLocalUri(Uri mLocalUri) {
        this.mLocalUri = mLocalUri;
    }

    public float getWidth() {
        // A width of zero or less, for example one never set, reads as 200.
        return mWidth <= 0 ? MIN_IMAGE_SIZE : mWidth;
    }

    public void setWidth(float mWidth) {
        this.mWidth = mWidth;
    }

    public float getHeight() {
        return mHeight <= 0 ? MIN_IMAGE_SIZE : mHeight;
    }

    public void setHeight(float mHeight) {
        this.mHeight = mHeight;
    }

    /**
     * 获取显示图片的比例
     */
    public float getImageScale() {
        // Width over height after fallbacks: width 0 and height 400 give 200 / 400 = 0.5. The
        // fallback also keeps the divisor from being zero.
        return getWidth() / getHeight();
    }

    @Override
    public Type type() {
        return Type.IMAGE;
    }

    @Override
    public String createContent() {
        JSONContent content = new JSONContent();

        content.setType(this.type().getValue());
        // Each absent URI is written as an empty string; width and height are not written to the
        // content.
        content.setLocalUrl(mLocalUri == null ? "" : UriUtils.uriToString(mLocalUri));
        content.setThumUrl(mThumUri == null ? "" : UriUtils.uriToString(mThumUri));
        content.setRemoteUrl(mRemoteUri == null ? "" : UriUtils.uriToString(mRemoteUri));

        return JsonUtils.toJson(content);
    }

    @Override
    public JSONContent parseContent() {
        // Overwrites all three URIs from the content, so values set earlier through setters are
        // replaced.
        JSONContent jsonContent = JsonUtils.fromJson(getContent(), JSONContent.class);
        ImageMessage imageMsg = this;

        imageMsg.mLocalUri = UriUtils.parseUri(jsonContent.getLocalUrl());
        imageMsg.mThumUri = UriUtils.parseUri(jsonContent.getThumUrl());
        imageMsg.mRemoteUri = UriUtils.parseUri(jsonContent.getRemoteUrl());
        ImageSizeInfo sizeInfo = JsonUtils.fromJson(jsonContent.getExtra(), ImageSizeInfo.class);
        // Sizes change only when the extra parses into size info; 480 and 800 are passed to
        // StringUtils.parseNumber as its defaults for width and height.
        if (sizeInfo != null) {
            imageMsg.mWidth = StringUtils.parseNumber(sizeInfo.getWidth(), 480);
            imageMsg.mHeight = StringUtils.parseNumber(sizeInfo.getHeight(), 800);
        }

        return jsonContent;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        // Reads in the same order that writeToParcel writes: thumbnail, remote, local, width,
        // height. Both methods start with the parent's fields, so a change to one order needs the
        // same change in the other.
        mThumUri = UriUtils.parseUri(ParcelHelper.readString(parcel));
        mRemoteUri = UriUtils.parseUri(ParcelHelper.readString(parcel));
        mLocalUri = UriUtils.parseUri(ParcelHelper.readString(parcel));
        mWidth = ParcelHelper.readFloat(parcel);
        mHeight = ParcelHelper.readFloat(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelHelper.write(dest, UriUtils.uriToString(mThumUri));
        ParcelHelper.write(dest, UriUtils.uriToString(mRemoteUri));
        ParcelHelper.write(dest, UriUtils.uriToString(mLocalUri));
        ParcelHelper.write(dest, mWidth);
        ParcelHelper.write(dest, mHeight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "ImageMessage{" +
                "mThumUri=" + mThumUri +
                ", mRemoteUri=" + mRemoteUri +
                ", mLocalUri=" + mLocalUri +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight + "}";
    }

    /**
     * Shape of the extra JSON: width and height as strings, which parseContent converts to
     * numbers.
     */
    public static class ImageSizeInfo implements Serializable {
        private static final long serialVersionUID = 8568694156469667568L;
        private String width;
        private String height;

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }


    }
}
