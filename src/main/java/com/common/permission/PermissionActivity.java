/*
 * Requests one runtime permission named by the launching intent and reports the outcome as the
 * activity result. onCreate reads the permission and whether a rationale should be shown. On first
 * creation only, onPostCreate shows a rationale dialog if a rationale resource was passed, and
 * otherwise requests the permission at once. A preference flag keyed by the permission records a
 * prior denial across launches. A repeat denial without a rationale defers the denied dialog until
 * fragments resume.
 */
package com.common.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.prefs.AppPreferences;

import cache.PrefsEditor;

import co.briroto.x.R;

import java.util.ArrayList;

import mobi.garlavel.app.GarlaVelActivity;
import mobi.garlavel.permission.PermissionDeniedDialog;
import mobi.garlavel.permission.PermissionRationaleDialog;

public class PermissionActivity extends GarlaVelActivity implements PermissionRationaleDialog.Listener, PermissionDeniedDialog.Listener {
    /**
     * Set by a repeat denial and consumed in onResumeFragments, so the dialog is only shown once
     * fragments are resumed.
     */
    private boolean deniedDialogPending = false;
    private String permission;
    /**
     * Saved in onSaveInstanceState so a recreated activity keeps the decision made at first launch
     * instead of asking the system again.
     */
    private boolean shouldShowRationale;

    @NonNull
    private String[] getRequestedPermissions() {
        ArrayList<String> list = new ArrayList<>();
        list.add(this.permission);
        // Coarse location is requested alongside fine location, so isPermissionGranted can accept
        // a coarse-only grant.
        if (this.permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
            list.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        return (String[]) list.toArray(new String[0]);
    }

    // Fine location also counts as granted when only the coarse fallback was allowed.
    private boolean isPermissionGranted(@NonNull int[] grantResults, @NonNull String[] permissions) {
        boolean granted = false;
        // An empty result array counts as denied.
        if (grantResults.length == 0) {
            return false;
        }
        if (grantResults[0] == 0) {
            return true;
        }
        // Index 1 is only read when index 0 is fine location, and in that case
        // getRequestedPermissions always added a second entry.
        if (permissions[0].equals("android.permission.ACCESS_FINE_LOCATION") && permissions[1] != null && permissions[1].equals("android.permission.ACCESS_COARSE_LOCATION") && grantResults[1] == 0) {
            granted = true;
        }
        return granted;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, getRequestedPermissions(), 0);
    }

    private void showDeniedDialog() {
        // The flag is cleared before showing, so a later resume does not show the dialog a second
        // time.
        this.deniedDialogPending = false;
        PermissionDeniedDialog.newInstance(R.string.permission_denied_text).show(getSupportFragmentManager(), "denied");
    }

    @Override
    public void onPositiveClick() {
        finish();
    }

    @Override
    public void onPositiveClick2() {
        requestPermissions();
    }

    @Override
    public void onNeutralClick() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Opens the app details settings page for this app's package, where the user can grant the
        // permission by hand.
        intent.setData(Uri.fromParts("package", "co.briroto.x", null));
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.permission = getIntent().getStringExtra("intent.permission");
        this.shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, this.permission);
        if (savedInstanceState != null) {
            this.shouldShowRationale = savedInstanceState.getBoolean("state.should_show_rationale", this.shouldShowRationale);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API level 26 the orientation request is dropped and the current orientation is kept.
        if (Build.VERSION.SDK_INT != 26) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs only on first creation, so a recreated activity does not request or show the
        // rationale again.
        if (savedInstanceState == null) {
            if (this.shouldShowRationale) {
                int rationaleRes = getIntent().getIntExtra("intent.rationale", 0);
                // The extra defaults to 0 when no rationale resource is passed, so that case falls
                // through to a direct request.
                if (rationaleRes > 0) {
                    PermissionRationaleDialog.newInstance(rationaleRes).show(getSupportFragmentManager(), "rationale");
                    return;
                }
            }
            requestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 0) {
            return;
        }
        // Remembers whether this permission has already been denied once.
        String key = "pref." + this.permission;
        PrefsEditor prefs = AppPreferences.getInstance();
        if (isPermissionGranted(grantResults, permissions)) {
            // A grant clears the denial flag, so a later denial is treated as the first one again.
            prefs.remove2(key);
            setResult(-1, getIntent());
            finish(); return;
        }
        // The old flag is read before being set. On the first denial it is false, so the activity
        // finishes as canceled. On a later denial with no rationale due, it is true and the denied
        // dialog is queued.
        boolean deniedFlag = prefs.getBoolean2(key, false);
        prefs.putBoolean2(key, true);
        if (this.shouldShowRationale || !deniedFlag) {
            setResult(0);
            finish();
            return;
        }
        this.deniedDialogPending = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (this.deniedDialogPending) {
            showDeniedDialog();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("state.should_show_rationale", this.shouldShowRationale);
    }
}
