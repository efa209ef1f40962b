package data.gson;

import ce1.c0_2;
import ce1.x_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import if1.h_2;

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
final class GsonRequestBodyConverter<T> implements h_2<T, c0_2> {
  /**
   * The announced charset has to match the UTF-8 charset the writer encodes with.
   */
  private static final x_2 mediaType = x_2.g("application/json; charset=UTF-8");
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
  @Override public c0_2 convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    Writer writer = new OutputStreamWriter(buffer.c0(), UTF_8);
    // newJsonWriter applies this Gson's settings, such as null serialization and HTML escaping.
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    adapter.write(jsonWriter, value);
    // Closing flushes characters held by the OutputStreamWriter into the buffer. Reading the
    // buffer before this point can lose the end of the JSON.
    jsonWriter.close();
    return c0_2.create(mediaType, buffer.U());
  }
}
