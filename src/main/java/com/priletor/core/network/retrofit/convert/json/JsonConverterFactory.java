/*
 * Connects fastjson to Retrofit in both directions: response bodies are parsed into the type
 * Retrofit asks for, and request objects are written as UTF-8 JSON bytes.
 */
package com.priletor.core.network.retrofit.convert.json;

import com.alibaba.fastjson.JSON;
import com.priletor.core.network.retrofit.convert.StringJsonParseException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter on fastjson: bodies are read as JSON into the declared type, and a body that
 * does not parse is reported as StringJsonParseException.
 */
public class JsonConverterFactory extends Converter.Factory {

    /**
     * Content type set on every request body this factory creates.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
            Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws java.io.IOException {
                // The whole body is read into a string before parsing, so the exception below can
                // still carry the text.
                String body = value.string();
                try {
                    return JSON.parseObject(body, type);
                } catch (RuntimeException e) {
                    throw new StringJsonParseException(body, e);
                } finally {
                    // Runs on success and failure alike, so the body is always closed.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // A value such as a map with key "a" and value 1 becomes the bytes of {"a":1}.
                return RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
            }
        };
    }
}
