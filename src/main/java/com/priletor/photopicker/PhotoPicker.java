/*
 * Builds the Intent that starts PhotoPickerActivity. Each Builder setter writes one extra under
 * the package-private keys the activity reads, and start launches it for a result.
 */
package com.priletor.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens PhotoPickerActivity for a result (request code 233). The picked photos come back as the
 * Serializable ArrayList of Photo under "SELECTED_PHOTOS".
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * Extra keys shared with PhotoPickerActivity, which supplies its own default when one of the
     * keys it reads is missing, for example a count of 9 and three grid columns.
     */
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    static final String EXTRA_GRID_COLUMN = "GRID_COLUMN";
    static final String EXTRA_COMPRESS = "COMPRESS";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * There is one Intent per Builder, so calling a setter twice overwrites the same extra and
         * the last value wins.
         */
        private final Intent intent = new Intent();

        public Builder setPhotoCount(int count) {
            intent.putExtra(EXTRA_MAX_COUNT, count);
            return this;
        }

        public Builder setShowGif(boolean showGif) {
            intent.putExtra(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public Builder setPreviewEnabled(boolean previewEnabled) {
            intent.putExtra(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public Builder setGridColumnCount(int columnCount) {
            intent.putExtra(EXTRA_GRID_COLUMN, columnCount);
            return this;
        }

        public Builder setCompressEnabled(boolean compressEnabled) {
            intent.putExtra(EXTRA_COMPRESS, compressEnabled);
            return this;
        }

        /**
         * The context must be an Activity, because it is cast to one so the result reaches its
         * onActivityResult under REQUEST_CODE. Any other Context fails with ClassCastException.
         */
        public void start(Context context) {
            intent.setClass(context, PhotoPickerActivity.class);
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
