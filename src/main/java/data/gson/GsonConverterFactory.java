package data.gson;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A converter factory which uses Gson to write request bodies as JSON
 * and to read response bodies from JSON.
 */
public final class GsonConverterFactory extends Converter.Factory {
  /**
   * Create an instance using a default {@link Gson} for conversion.
   */
  public static GsonConverterFactory createDefault() {
    // Uses a Gson with default settings. Call create(Gson) to supply a configured instance.
    return create(new Gson());
  }

  /**
   * Create an instance using {@code gson} for conversion. Encoding to JSON will use UTF-8.
   */
  public static GsonConverterFactory create(Gson gson) {
    // Null is rejected at creation, so no converter ever holds a null Gson.
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  private final Gson gson;

  /**
   * Constructor, which associates Gson instance with the converter.
   * @param gson Instance of Gson to be associated.
   */
  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }

  /**
   * Creates the converter which writes a value of the given type as a JSON request body.
   * @param type        Type of the value to be written.
   * @return            Constructed instance of {@link Converter} converter for JSON output.
   */
  @Override
  public Converter<?, RequestBody>
      requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                           Annotation[] methodAnnotations, Retrofit retrofit) {
    // TypeToken.get keeps generic type information, so a type such as List<Foo> gets an adapter
    // for Foo elements instead of a raw list.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  /**
   * Creates the converter which reads a value of the given type from a JSON response body.
   * @param type        Type of the value to be read.
   * @return            Constructed instance of {@link Converter} converter.
   */
  @Override
  public Converter<ResponseBody, ?>
      responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    // The same Gson is used for reading and writing, so both directions share its configuration.
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
