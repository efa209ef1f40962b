package data.gson;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okio.Buffer;

/**
 * Converts a value to a JSON request body.
 *
 * @param <T>   Type of the value to be converted.
 */
final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  /**
   * The announced charset has to match the UTF-8 charset the writer encodes with.
   */
  private static final MediaType mediaType = MediaType.get("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  /**
   * Constructor, which associates Gson instance with an adapter.
   * @param gson    GSON instance to be used for conversion.
   * @param adapter Adapter used.
   */
  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  /**
   * Writes the value as UTF-8 encoded JSON into a request body.
   * @param value     Value to be written.
   * @return          Constructed instance of HTTP message request body.
   * @throws IOException Thrown if writing the JSON fails.
   */
  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    // newJsonWriter applies this Gson's settings, such as null serialization and HTML escaping.
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    adapter.write(jsonWriter, value);
    // Closing flushes characters held by the OutputStreamWriter into the buffer. Reading the
    // buffer before this point can lose the end of the JSON.
    jsonWriter.close();
    return RequestBody.create(mediaType, buffer.readByteString());
  }
}
