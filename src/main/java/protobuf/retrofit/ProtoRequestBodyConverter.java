/*
 * Serializes a Wire message into an OkHttp RequestBody labeled with the protobuf media type.
 */
package protobuf.retrofit;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class ProtoRequestBodyConverter<T extends Message<T, ?>> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.g("application/x-protobuf");

    private final ProtoAdapter<T> adapter;

    ProtoRequestBodyConverter(ProtoAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The whole message is encoded into an in-memory Buffer first, and the body is then built
        // from that buffer with MEDIA_TYPE.
        Buffer buffer = new Buffer();
        adapter.encode(buffer, value);
        return RequestBody.create(MEDIA_TYPE, buffer.y0());
    }
}
