package data.gson;

import ce1.c0_2;
import ce1.e0_2;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import if1.h_2;
import if1.x_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * A converter factory which uses Gson to write request bodies as JSON
 * and to read response bodies from JSON.
 */
public final class GsonConverterFactory extends h_2.a_2 {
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
   * @return            Constructed instance of {@link h_2} converter for JSON output.
   */
  @Override
  public h_2<?, c0_2>
      c(Type type, Annotation[] parameterAnnotations,
                           Annotation[] methodAnnotations, x_2 retrofit) {
    // TypeToken.get keeps generic type information, so a type such as List<Foo> gets an adapter
    // for Foo elements instead of a raw list.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  /**
   * Creates the converter which reads a value of the given type from a JSON response body.
   * @param type        Type of the value to be read.
   * @return            Constructed instance of {@link h_2} converter.
   */
  @Override
  public h_2<e0_2, ?>
      d(Type type, Annotation[] annotations, x_2 retrofit) {
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    // The same Gson is used for reading and writing, so both directions share its configuration.
    return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
