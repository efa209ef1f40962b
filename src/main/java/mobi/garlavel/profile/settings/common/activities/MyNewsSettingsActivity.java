/*
 * Fetches the user's disabled news types on first creation and, on success, places a settings
 * fragment built from that list into content_layout; on error the activity finishes. The callback
 * is one static object that gets the activity as a parameter on every call. The toolbar home
 * button acts as back.
 */
package mobi.garlavel.profile.settings.common.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import mobi.garlavel.R;
import mobi.garlavel.app.GarlaVelActivity;
import mobi.garlavel.rest.content.DisabledNewsTypes;
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;
import mobi.garlavel.rest.retrofit.RestResponse;

public class MyNewsSettingsActivity extends GarlaVelActivity {

    /**
     * Static, so the callback holds no activity instance; the activity is handed to each callback
     * method.
     */
    private static final GarlaVelRestCallback<DisabledNewsTypes, MyNewsSettingsActivity> DISABLED_NEWS_CALLBACK =
            new FailoverGarlaVelRestCallback<DisabledNewsTypes, MyNewsSettingsActivity>() {
        @Override
        public void onError(MyNewsSettingsActivity activity) {
            super.onError(activity);
            // Without the list there is nothing to show, so the screen closes.
            activity.finish();
        }

        @Override
        public void onSuccessResponse(MyNewsSettingsActivity activity, int statusCode, RestResponse<DisabledNewsTypes> response) {
            super.onSuccessResponse(activity, statusCode, response);
            FragmentTransaction transaction = activity.getSupportFragmentManager().r();
            transaction.c(R.id.content_layout,
                    MyNewsSettingsFragment.newInstance(new ArrayList<>(response.data.disabled_types)), "MY_NEWS_SETTINGS_FRAGMENT");
            transaction.j();
        }
    }.useToasts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131559442);
        // Only on first creation; after recreation the fragment manager restores the fragment that
        // was already added.
        if (savedInstanceState == null) {
            GarlaVelRestRequest.Users.getDisabledNewsTypes(this, "GET_DISABLED_NEWS_TYPES_TAG", DISABLED_NEWS_CALLBACK);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
