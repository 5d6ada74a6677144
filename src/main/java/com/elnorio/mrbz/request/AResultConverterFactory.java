package com.elnorio.mrbz.request;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands out AResultResponseBodyConverter for every response; request bodies use Retrofit's own
 * RequestBody / MultipartBody.Part handling.
 */
public class AResultConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new AResultResponseBodyConverter();
    }
}
