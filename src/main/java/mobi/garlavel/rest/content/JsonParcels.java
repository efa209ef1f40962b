package mobi.garlavel.rest.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Parcels an API model as the JSON it came in: the models are plain Gson classes with many nested
 * parts, and screens pass them whole in arguments and saved state, so the JSON form is the one
 * form every field already round-trips through.
 */
final class JsonParcels {
	private static final Gson GSON = new Gson();

	private JsonParcels() {
	}

	static void write(Parcel dest, Object model) {
		dest.writeString(GSON.toJson(model));
	}

	static <T> Parcelable.Creator<T> creator(final Class<T> type, final T[] empty) {
		return new Parcelable.Creator<T>() {
			@Override
			public T createFromParcel(Parcel in) {
				return GSON.fromJson(in.readString(), type);
			}

			@Override
			public T[] newArray(int size) {
				return java.util.Arrays.copyOf(empty, size);
			}
		};
	}
}
