/*
 * Stores a MessengerException under the "error" metadata key of an ERROR resource and reads it
 * back.
 */
package app.resource;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Map;

import mobi.garlavel.messenger.backend.errors.MessengerException;
import mobi.garlavel.rest.content.FunCorpRestError;

public class ResourceUtils {

	public static <T> Resource<T> createErrorResource(T data, @Nullable FunCorpRestError error) {
		Map<String, Object> metadata = new ArrayMap<>(1);
		// The conversion receives the rest error even when it is null.
		metadata.put("error", MessengerException.fromRestError(error));
		return Resource.createWithMetadata(ResourceStatus.ERROR, data, metadata);
	}

	@Nullable
	public static MessengerException getException(@Nullable Resource<?> resource) {
		// A null resource returns null; otherwise the cast assumes "error" holds a
		// MessengerException or nothing, as createErrorResource leaves it.
		return resource == null ? null : (MessengerException) resource.metadata.get("error");
	}

}
