/*
 * Describes an error as analytics JSON, and each of the three constructors fills a different
 * subset of the five fields, leaving the rest null.
 */
package mobi.garlavel.analytics.inner.json.properties;

import com.google.gson.annotations.SerializedName;

public class ErrorProperty {

	@SerializedName("type")
	private String mType;

	@SerializedName("retry_type")
	private String mRetryType;

	@SerializedName("url")
	private String mUrl;

	@SerializedName("text")
	private String mText;

	@SerializedName("code")
	private String mCode;

	/**
	 * Sets only url, text and code; type and retry_type stay null.
	 */
	public ErrorProperty(String url, String text, String code) {
		this.mUrl = url;
		this.mText = text;
		this.mCode = code;
	}

	public ErrorProperty(String type, String retryType, String code, String text) {
		this.mType = type;
		this.mRetryType = retryType;
		// code and text are kept only when type equals "retry"; for any other type, including
		// null, both stay null.
		if (("retry".equals(type))) {
			this.mCode = code;
			this.mText = text;
		}
	}

	public ErrorProperty(String type, String retryType) {
		this.mType = type;
		this.mRetryType = retryType;
	}
}
