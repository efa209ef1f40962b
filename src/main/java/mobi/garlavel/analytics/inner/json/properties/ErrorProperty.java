package mobi.garlavel.analytics.inner.json.properties;

import gw.c_2;

public class ErrorProperty {

	@c_2("type")
	private String mType;

	@c_2("retry_type")
	private String mRetryType;

	@c_2("url")
	private String mUrl;

	@c_2("text")
	private String mText;

	@c_2("code")
	private String mCode;

	public ErrorProperty(String url, String text, String code) {
		this.mUrl = url;
		this.mText = text;
		this.mCode = code;
	}

	/**
	 * code and text are kept only when type is exactly "retry"; for any other type, including
	 * null, both stay null.
	 */
	public ErrorProperty(String type, String retryType, String code, String text) {
		this.mType = type;
		this.mRetryType = retryType;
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
