/*
 * Converts VersionedParcelable objects to and from Parcelables and Bundles, using androidx
 * ParcelImpl as the wrapper. putInBundle stores the wrapped value inside a nested Bundle under the
 * caller's key and fromBundle unwraps that layout, so values must be read back with fromBundle
 * rather than plain getParcelable. Reading never throws: a missing key or a malformed entry yields
 * null.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelable;

public class VersionedParcels {

    private VersionedParcels() {
    }

    @Nullable
    public static <T extends VersionedParcelable> T fromParcelable(@NonNull Parcelable parcelable) {
        // Only a ParcelImpl carries a versioned parcel; any other Parcelable is rejected.
        if (parcelable instanceof ParcelImpl) {
            return ((ParcelImpl) parcelable).getVersionedParcel();
        } else {
            throw new IllegalArgumentException("Invalid parcel");
        }
    }

    @Nullable
    public static <T extends VersionedParcelable> T fromBundle(@NonNull Bundle bundle, @NonNull String key) {
        try {
            Bundle parcelableBundle = bundle.getParcelable(key);
            // A missing key or an explicitly stored null both end here as null.
            if (parcelableBundle == null) {
                return null;
            }
            // The nested bundle needs this class loader to unmarshal the ParcelImpl it holds.
            parcelableBundle.setClassLoader(VersionedParcels.class.getClassLoader());
            // the value is stored in a nested bundle under the key "a"
            return VersionedParcels.fromParcelable(parcelableBundle.getParcelable("a"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void putInBundle(@NonNull Bundle bundle, @NonNull String key, @Nullable VersionedParcelable value) {
        if (value == null) {
            // Storing an explicit null means a later fromBundle returns null for this key.
            bundle.putParcelable(key, null);
            return;
        }
        Bundle parcelableBundle = new Bundle();
        parcelableBundle.putParcelable("a", VersionedParcels.toParcelable(value));
        bundle.putParcelable(key, parcelableBundle);
    }

    @NonNull
    public static Parcelable toParcelable(@Nullable VersionedParcelable value) {
        return new ParcelImpl(value);
    }

}
