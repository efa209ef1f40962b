package app.common;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.Map;

/**
 * Base of the app's result wrappers (app.resource.Resource): a status with the optional data,
 * error and metadata map that came with it. Written because Resource extends it and the tree
 * lacked it.
 */
public class ResourceHolder<T, S> {
	public final S status;
	@Nullable
	public final T data;
	@Nullable
	public final Throwable error;
	/** Never null: a result made without metadata holds an empty map. */
	public final Map<String, Object> metadata;

	public ResourceHolder(S status, @Nullable T data) {
		this(status, data, null, null);
	}

	public ResourceHolder(S status, @Nullable Throwable error) {
		this(status, null, error, null);
	}

	public ResourceHolder(S status, @Nullable T data, @Nullable Throwable error, @Nullable Map<String, Object> metadata) {
		this.status = status;
		this.data = data;
		this.error = error;
		this.metadata = metadata == null ? Collections.emptyMap() : metadata;
	}
}
