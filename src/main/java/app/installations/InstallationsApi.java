package app.installations;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

/**
 * Both methods return a Task; the token or identifier is available only once it completes.
 */
public interface InstallationsApi {

    /**
     * Provides a Firebase Installations token.
     */
    @NonNull
    Task<InstallationTokenResult> getToken(boolean forceRefresh);

    /**
     * Provides a Firebase Installations identifier.
     */
    @NonNull
    Task<String> getId();
}
