/*
 * Plugs Wire protobuf messages into Retrofit. For a request or response type that is a Wire
 * Message class, it returns a converter built around that class's ProtoAdapter. For any other type
 * it returns null, so Retrofit tries its next converter factory.
 */
package protobuf.retrofit;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ProtoConverterFactory extends Converter.Factory {
    public static ProtoConverterFactory create() {
        return new ProtoConverterFactory();
    }

    private ProtoConverterFactory() {
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only raw classes qualify; a parameterized type such as a List of messages is declined.
        if (!(type instanceof Class)) return null;
        if (!Message.class.isAssignableFrom((Class<?>) type)) return null;
        ProtoAdapter adapter = ProtoAdapter.get((Class) type);
        return new ProtoRequestBodyConverter<>(adapter);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (!(type instanceof Class)) return null;
        if (!Message.class.isAssignableFrom((Class<?>) type)) return null;
        ProtoAdapter adapter = ProtoAdapter.get((Class) type);
        return new ProtoResponseBodyConverter<>(adapter);
    }
}
