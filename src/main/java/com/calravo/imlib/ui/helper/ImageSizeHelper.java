package com.calravo.imlib.ui.helper;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.calravo.imlib.core.message.ImageMessage;

/**
 * Gives an image message without a size the size of its local file, read from the file's bounds.
 */
public class ImageSizeHelper {

    public static ImageMessage resolveSize(Context context, ImageMessage message, String path) {
        if (message.getWidth() > 0 && message.getHeight() > 0) {
            return message;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path.startsWith("file://") ? path.substring(7) : path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            message.setWidth(options.outWidth);
            message.setHeight(options.outHeight);
        }
        return message;
    }
}
