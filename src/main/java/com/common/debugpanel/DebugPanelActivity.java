/*
 * Shows a debug drawer view filled with the network modules from an injected provider, and
 * forwards the activity lifecycle to that view. The provider must be set before onCreate runs,
 * because onCreate reads it right away. The view is looked up in onCreate and cleared in
 * onDestroy, so the pause, resume, start and stop forwards rely on onCreate having run first.
 */
package com.common.debugpanel;

import android.os.Bundle;
import android.view.View;

import co.briroto.x.R;

import debug.DebugModulesProvider;

import dev.chrisbanes.insetter.Insetter;
import dev.chrisbanes.insetter.TypesKt;

import io.palaima.debugdrawer.view.DebugView;

import java.util.List;

import javax.inject.Inject;

import mobi.garlavel.app.GarlaVelActivity;

import io.palaima.debugdrawer.base.DebugModule;

public class DebugPanelActivity extends GarlaVelActivity {
    private View debugPanelRoot;
    private DebugView debugView;

    @Inject
    DebugModulesProvider moduleRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dp_activity_view);
        this.debugView = (DebugView) findViewById(R.id.debug_view);
        this.debugPanelRoot = findViewById(R.id.debug_panel_root);
        List<DebugModule> modules = this.moduleRepository.getNetworkModules();
        // Passing an empty array lets toArray allocate a result of the list's size.
        this.debugView.modules((DebugModule[]) modules.toArray(new DebugModule[0]));
        setRequestedOrientation(4);
        this.debugView.setBackgroundColor(getResources().getColor(R.color.gray_1000));
        Insetter.Builder builder = Insetter.builder();
        // Top padding follows the inset type chosen by the third flag, and bottom padding follows
        // the type chosen by the second. Neither padding is made persistent.
        builder.paddingTop(TypesKt.windowInsetTypesOf(false, false, true, false, false, false, false, false), false);
        builder.paddingBottom(TypesKt.windowInsetTypesOf(false, true, false, false, false, false, false, false), false);
        builder.applyToView(this.debugPanelRoot);
    }

    @Override
    protected void onDestroy() {
        this.debugView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The view is paused before the superclass pauses and resumed after it, so each call pairs
        // with the activity's own state change.
        this.debugView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.debugView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.debugView.onStart();
    }

    @Override
    protected void onStop() {
        this.debugView.onStop();
        super.onStop();
    }
}
