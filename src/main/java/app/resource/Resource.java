/*
 * Pairs a value with a ResourceStatus, plus an optional throwable and metadata, and can be read
 * straight from LiveData. Both constructors are private, so instances come only from the static
 * factories. The static predicates accept null and return false for it.
 */
package app.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;

import app.common.ResourceHolder;

import java.util.Map;

public class Resource<T> extends ResourceHolder<T, ResourceStatus> {

	private Resource(ResourceStatus status, @Nullable T data) {
		super(status, data);
	}

	/**
	 * Used by createWithMetadata, which passes a null throwable, and by errorWithException.
	 */
	private Resource(ResourceStatus status, @Nullable T data, @Nullable Throwable throwable, @Nullable Map<String, Object> metadata) {
		super(status, data, throwable, metadata);
	}

	public static <T> Resource<T> cancel(@Nullable T data) {
		return new Resource<>(ResourceStatus.CANCEL, data);
	}

	/**
	 * Use this for statuses that have no shortcut factory, such as UPDATED or FINISH_MESSAGE_SYNC.
	 */
	public static <T> Resource<T> create(ResourceStatus status, @Nullable T data) {
		return new Resource<>(status, data);
	}

	public static <T> Resource<T> createWithMetadata(ResourceStatus status, @Nullable T data, @Nullable Map<String, Object> metadata) {
		return new Resource<>(status, data, null, metadata);
	}

	public static <T> Resource<T> empty(@Nullable T data) {
		return new Resource<>(ResourceStatus.EMPTY, data);
	}

	public static <T> Resource<T> error(@Nullable T data) {
		return new Resource<>(ResourceStatus.ERROR, data);
	}

	public static <T> Resource<T> errorWithException(@Nullable T data, @Nullable Throwable t) {
		// Unlike error, this always attaches a fresh empty ArrayMap as metadata alongside the
		// throwable.
		return new Resource<>(ResourceStatus.ERROR, data, t, new ArrayMap<>());
	}

	@Nullable
	public static <T> T getData(@Nullable LiveData<Resource<T>> liveData) {
		if (liveData == null) {
			return null;
		}
		if (liveData.getValue() == null) {
			return null;
		}
		return liveData.getValue().data;
	}

	public static <T> boolean hasData(@Nullable Resource<T> resource) {
		return resource != null && resource.data != null;
	}

	public static <T> boolean isEmpty(@Nullable Resource<T> resource) {
		return resource != null && resource.status.equals(ResourceStatus.EMPTY);
	}

	public static <T> boolean isError(@Nullable Resource<T> resource) {
		return resource != null && resource.status.equals(ResourceStatus.ERROR);
	}

	public static <T> boolean isLoading(@Nullable Resource<T> resource) {
		return resource != null && resource.status.equals(ResourceStatus.LOADING);
	}

	/**
	 * FINISH_MESSAGE_SYNC also counts as success, so create(FINISH_MESSAGE_SYNC, list) passes this
	 * check.
	 */
	public static <T> boolean isSuccess(@Nullable Resource<T> resource) {
		return resource != null &&
				(resource.status.equals(ResourceStatus.SUCCESS) ||
						resource.status.equals(ResourceStatus.FINISH_MESSAGE_SYNC));
	}

	/**
	 * success(null) returns false here, because hasData needs non-null data.
	 */
	public static <T> boolean isSuccessWithData(@Nullable Resource<T> resource) {
		return isSuccess(resource) && hasData(resource);
	}

	public static <T> boolean isUpdated(@Nullable Resource<T> resource) {
		return resource != null && resource.status.equals(ResourceStatus.UPDATED);
	}

	public static <T> Resource<T> loading(@Nullable T data) {
		return new Resource<>(ResourceStatus.LOADING, data);
	}

	public static <T> Resource<T> success(@Nullable T data) {
		return new Resource<>(ResourceStatus.SUCCESS, data);
	}

	/**
	 * Compares only status and data, so two errors with different throwables or metadata are
	 * equal. The exact class must also match.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && getClass() == other.getClass()) {
			Resource<?> that = (Resource) other;
			return this.status != that.status ? false : (this.data != null ? this.data.equals(that.data) : that.data == null);
		} else {
			return false;
		}
	}

	/**
	 * Consistent with equals: status hash times 31 plus the data hash, where null data adds 0.
	 */
	@Override
	public int hashCode() {
		int result = this.status.hashCode();
		result = 31 * result + (this.data != null ? this.data.hashCode() : 0);
		return result;
	}

	@Override
	@NonNull
	public String toString() {
		// Like equals, leaves out the throwable and metadata.
		return "Resource{status=" + this.status + ", data=" + this.data + "}";
	}

}
