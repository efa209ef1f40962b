/*
 * Shows a share fragment. onCreate sets a plain layout and parses the launch intent into the
 * injected ShareParams. onPostCreate then builds the fragment from those params' content and
 * options and adds it under the root view.
 */
package com.common.social.share;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import javax.inject.Inject;

import co.briroto.x.R;

import mobi.garlavel.app.GarlaVelActivity;
import mobi.garlavel.social.share.ShareFragment;

import social.share.ShareFragmentFactory;
import share.ShareParams;

public class ShareActivity extends GarlaVelActivity {

	@Inject
	ShareFragmentFactory fragmentFactory;
	@Inject
	ShareParams shareParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_layout);
		shareParams.parseIntent(getIntent());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// When the activity is recreated with saved state, the fragment manager restores the
		// earlier fragment, so adding another would duplicate it.
		if (savedInstanceState != null) {
			return;
		}
		final ShareFragment shareFragment = fragmentFactory.createShareFragment(shareParams.getContent(), shareParams.getOptions());
		final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.root, shareFragment, "TAG_SHARE");
		// commitNow attaches the fragment synchronously, so it is already added when setOptions is
		// called on the next line.
		fragmentTransaction.commitNow();
		shareFragment.setOptions(shareParams.getOptions());
	}
}
