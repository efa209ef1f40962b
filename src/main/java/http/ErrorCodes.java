package http;

/**
 * The HTTP statuses the app tells apart in its server answers (ZERO_CODE: no status at all).
 */
public enum ErrorCodes {
	ZERO_CODE(0),
	OK(200),
	UNAUTHORIZED(401),
	FORBIDDEN(403),
	NOT_FOUND(404);

	private final int code;

	ErrorCodes(int code) {
		this.code = code;
	}

	public int code() {
		return code;
	}

	public int getCode() {
		return code;
	}

	/** The statuses of an answer the server accepted: the 2xx range. */
	public static kotlin.ranges.IntRange acceptedRange() {
		return new kotlin.ranges.IntRange(200, 299);
	}
}
