/*
 * Hosts a debug view filled with items from an injected provider and passes the activity's
 * lifecycle callbacks on to that view. The view must stay set from onCreate until onDestroy,
 * because each other callback calls into it.
 */
package mobi.garlavel.debugpanel;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import io.palaima.debugdrawer.view.DebugView;

import java.util.List;

import javax.inject.Inject;

import drawer.DebugDrawerItem;
import debugitems.DebugItemsProvider;
import mobi.garlavel.R;
import mobi.garlavel.app.GarlaVelActivity;

public class DebugPanelActivity extends GarlaVelActivity {

    @Inject
    DebugItemsProvider itemsProvider;

    private DebugView debugView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558745);

        debugView = findViewById(R.id.debug_view);

        List<DebugDrawerItem> items = itemsProvider.getItems();
        // The provider's list is passed as an array.
        debugView.a(items.toArray(new DebugDrawerItem[]{}));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        debugView.setBackgroundColor(getResources().getColor(2131099968));
    }

    @Override
    protected void onDestroy() {
        // Cleared last, after onPause and onStop have already reached the view.
        this.debugView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The view is called before super when pausing or stopping and after super when starting
        // or resuming.
        this.debugView.b();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.debugView.c();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.debugView.d();
    }

    @Override
    protected void onStop() {
        this.debugView.e();
        super.onStop();
    }
}
