package mobi.garlavel.analytics.inner.json.models;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The push token part of the push events: the token itself and, for token updates, where the
 * update came from, at which stage it was and how it ended. Fields not given stay out of the JSON.
 */
public class PushToken {
	@SerializedName("data")
	@Nullable
	private final String data;

	@SerializedName("source")
	@Nullable
	private final String source;

	@SerializedName("stage")
	@Nullable
	private final String stage;

	@SerializedName("result")
	@Nullable
	private final String result;

	public PushToken(@Nullable String data) {
		this(data, null, null, null);
	}

	public PushToken(@Nullable String data, @Nullable String source) {
		this(data, source, null, null);
	}

	public PushToken(@Nullable String data, @Nullable String source, @Nullable String stage, @Nullable String result) {
		this.data = data;
		this.source = source;
		this.stage = stage;
		this.result = result;
	}

	/** Where a token update came from. */
	@Retention(RetentionPolicy.SOURCE)
	public @interface TokenUpdateSource {
	}

	/** The stage a token update reached. */
	@Retention(RetentionPolicy.SOURCE)
	public @interface TokenUpdateStage {
	}

	/** How a token update ended. */
	@Retention(RetentionPolicy.SOURCE)
	public @interface TokenUpdateResult {
	}
}
