package app.device;

import androidx.annotation.NonNull;

/**
 * Told once how the fraud sensor SDK's start ({@link Sdk#init}) ended, with the SDK's status.
 */
public interface InitCallback {

    void onSuccess(@NonNull StatusInfo info);

    void onFailure(@NonNull StatusInfo info);
}
