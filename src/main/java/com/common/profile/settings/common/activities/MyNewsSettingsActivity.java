/*
 * Fetches the user's disabled news types and, when they arrive, adds a settings fragment built
 * from them; on error the activity closes. The callback is a single static instance that receives
 * the activity as an argument instead of holding a reference to it. The request is only made on
 * first creation, because a recreated activity gets its fragment back from the fragment manager.
 */
package com.common.profile.settings.common.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.briroto.x.R;

import java.util.ArrayList;

import mobi.garlavel.app.GarlaVelActivity;
import mobi.garlavel.profile.settings.common.activities.MyNewsSettingsFragment;
import mobi.garlavel.rest.content.DisabledNewsTypes;
import mobi.garlavel.rest.retrofit.FailoverGarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;
import mobi.garlavel.rest.retrofit.RestResponse;

public class MyNewsSettingsActivity extends GarlaVelActivity {
    private static final GarlaVelRestCallback<DisabledNewsTypes, MyNewsSettingsActivity> disabledNewsTypesCallback = new FailoverGarlaVelRestCallback<DisabledNewsTypes, MyNewsSettingsActivity>() {
        @Override
        public void onError(MyNewsSettingsActivity activity) {
            super.onError(activity);
            activity.finish();
        }

        @Override
        public void onSuccessResponse(MyNewsSettingsActivity activity, int status, RestResponse<DisabledNewsTypes> response) {
            super.onSuccessResponse(activity, status, response);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // The disabled types are copied into a new ArrayList before being handed to the
            // fragment factory.
            Fragment fragment = MyNewsSettingsFragment.newInstance(new ArrayList<>(response.data.disabled_types));
            ft.add(R.id.fragment, fragment, "MY_NEWS_SETTINGS_FRAGMENT");
            ft.commit();
        }
    }.useToasts();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_fragment_activity);
        if (savedInstanceState == null) {
            // The tag identifies this request to the rest layer.
            GarlaVelRestRequest.Users.getDisabledNewsTypes(this, "GET_DISABLED_NEWS_TYPES_TAG", disabledNewsTypesCallback);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This one item id is handled as a back press and consumed; every other item goes to the
        // superclass.
        if (item.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
