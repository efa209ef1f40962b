/*
 * Asks for one runtime permission named in the launching intent, optionally showing a rationale
 * dialog first, and finishes with RESULT_OK and the original intent when it is granted. A
 * preference flag per permission records an earlier denial. A denial with no rationale after such
 * a recorded denial shows a dialog that offers the app settings screen; other denials finish with
 * RESULT_CANCELED. The rationale decision is saved across recreation, and the request or dialog
 * starts only on first creation.
 */
package mobi.garlavel.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import preferences.PreferenceStore;
import storage.PermissionPrefs;
import mobi.garlavel.app.GarlaVelActivity;

public class PermissionActivity extends GarlaVelActivity implements PermissionRationaleDialog.Listener, PermissionDeniedDialog.Listener {
    private static final String RATIONALE_DIALOG_TAG = "rationale";
    private static final String DENIED_DIALOG_TAG = "denied";
    private static final String STATE_SHOULD_SHOW_RATIONALE = "state.should_show_rationale";

    /**
     * Flag key example: a camera permission becomes "pref.android.permission.CAMERA".
     */
    private static final String PERMISSION_PREFERENCE_PREFIX = "pref.";

    private String permission;

    private boolean shouldShowRationale;
    /**
     * Set in onRequestPermissionsResult and handled in onResumeFragments, so the dialog is shown
     * only once fragments are resumed.
     */
    private boolean showDeniedOnResume = false;

    // Fine location is requested together with coarse location
    @NonNull
    private String[] getPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(permission);

        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * An empty result array counts as not granted. A denied fine location still passes if coarse
     * location, listed second, was granted.
     */
    private boolean isGranted(@NonNull int[] grantStates, @NonNull String[] permissions ) {
        if (grantStates.length == 0) return false;

        if (grantStates[0] == PackageManager.PERMISSION_GRANTED) return true;

        if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (permissions[1] == null) return false;
            return permissions[1].equals(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                    grantStates[1] == PackageManager.PERMISSION_GRANTED;
        }

        return false;
    }

    private void requestPermission() {
        // Request code 0 is the only code onRequestPermissionsResult acts on.
        ActivityCompat.requestPermissions(this, getPermissions(), 0);
    }

    private void showDeniedDialog() {
        // Reset first so the dialog is shown once per denial.
        showDeniedOnResume = false;

        PermissionDeniedDialog.newInstance(2131954071).show(getSupportFragmentManager(), DENIED_DIALOG_TAG);
    }

    @Override
    public void onRationaleCancelled() {
        finish();
    }

    @Override
    public void onRationaleAccepted() {
        requestPermission();
    }

    @Override
    public void onDeniedSettingsClicked() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", "co.briroto.x", null);
        intent.setData(uri);

        startActivity(intent);
        // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        permission = intent.getStringExtra("intent.permission");
        shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        if (savedInstanceState != null) {
            // The saved value overrides the fresh check, so the choice made at first launch
            // survives recreation.
            shouldShowRationale = savedInstanceState.getBoolean(STATE_SHOULD_SHOW_RATIONALE, shouldShowRationale);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // After recreation neither the dialog nor the request is started again.
        if (savedInstanceState == null) {
            if (shouldShowRationale) {
                int rationaleMessageId = getIntent().getIntExtra("intent.rationale", 0);

                // Without a positive message id in the intent the permission is requested at once.
                if (rationaleMessageId > 0) {
                    PermissionRationaleDialog.newInstance(rationaleMessageId).show(getSupportFragmentManager(), RATIONALE_DIALOG_TAG);
                    // The request is deferred until the user accepts the rationale.
                    return;
                }
            }

            requestPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != 0) {
            return;
        }

        String prefKey = PERMISSION_PREFERENCE_PREFIX + permission;
        PermissionPrefs prefs = PreferenceStore.getPrefs();

        if (isGranted(grantResults, permissions)) {
            // A grant clears the earlier-denial flag.
            prefs.remove(prefKey);
            setResult(Activity.RESULT_OK, getIntent());
            finish();
            return;
        }

        // Read before writing, so everRequested reflects only earlier denials.
        boolean everRequested = prefs.getBoolean(prefKey, false);
        prefs.putBoolean(prefKey, true);

        // Example: a first denial has everRequested false and finishes; a later denial with no
        // rationale and the flag already true falls through to the settings dialog.
        if (shouldShowRationale || !everRequested) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        showDeniedOnResume = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        if (showDeniedOnResume) {
            showDeniedDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(STATE_SHOULD_SHOW_RATIONALE, shouldShowRationale);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Do nothing on Android 8.0 Oreo.
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
}
