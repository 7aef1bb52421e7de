/*
 * Retrofit converter factory built on one shared Gson instance. For each request or response type
 * it looks up a Gson type adapter. It wraps that adapter in the plain JSON request converter or in
 * the decrypting response converter.
 */
package jbo.DTMaintain.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * retrofit2的接口转json的工厂
 */
public class GsonFactory extends Converter.Factory {
    private final Gson gson;

    public static GsonFactory createDefault() {
        return create(new Gson());
    }

    public static GsonFactory create(Gson gson) {
        return new GsonFactory(gson);
    }

    private GsonFactory(Gson gson) {
        // Rejects null up front, so a missing Gson fails at construction rather than on the first
        // call.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Every response goes through GsonResponseBodyConverter, so services built with this
        // factory expect encrypted bodies.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }
}
