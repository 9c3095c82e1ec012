package com.priletor.core.network.okhttp.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.priletor.core.network.okhttp.callback.ResponseParser;

import okhttp3.Response;

/**
 * Decodes the body as an image; a body that is no image gives a null bitmap.
 */
public abstract class BitmapCallback extends ResponseParser<Bitmap> {

    @Override
    public Bitmap parseResponse(Response response, int id) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
