package data.gson;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import retrofit2.Converter;

import java.io.IOException;

/**
 * Converter, used to read a value from the JSON content of the HTTP response.
 * @param <T> Type of the value to be read.
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;

  /**
   * Constructor, associating GSON instance and TypeAdapter with the converter.
   * @param gson      GSON instance to be used for conversion.
   * @param adapter   Adapter to be associated with the converter.
   */
  GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  /**
   * Reads the value from the response body and closes the body.
   * @param value Response body to be read.
   * @return Java Object, that were deserialized from the current JSON message.
   * @throws IOException Thrown if there has been any error during JSON parsing.
   */
  @Override public T convert(ResponseBody value) throws IOException {
    // newJsonReader applies this Gson's leniency setting.
    JsonReader jsonReader = gson.newJsonReader(value.charStream());
    try {
      T result = adapter.read(jsonReader);
      // Content after the first JSON value fails the conversion instead of being silently dropped.
      if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
        throw new JsonIOException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      // The body is closed on every path, including when parsing throws.
      value.close();
    }
  }
}
