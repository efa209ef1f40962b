/*
 * Shows a share screen. onCreate reads ShareParams from the launching intent. Only on first
 * creation, onPostCreate builds a ShareFragment from the params' content and source and adds it
 * tagged "TAG_SHARE".
 */
package mobi.garlavel.social.share;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sharing.ShareFragmentFactory;

import mobi.garlavel.R;
import mobi.garlavel.app.GarlaVelActivity;

public class ShareActivity extends GarlaVelActivity {

	ShareFragmentFactory shareFragmentFactory;
	ShareParams shareParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131559441);

		shareParams.readIntent(getIntent());
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}

		ShareFragment fragment = shareFragmentFactory.create(shareParams.getContent(), shareParams.getSource());
		FragmentTransaction transaction = getSupportFragmentManager().r();
		transaction.c(R.id.fragment_container, fragment, "TAG_SHARE");
		transaction.l();
		// The source is set again after the transaction is set up, on top of the source given to
		// the factory.
		fragment.setSource(shareParams.getSource());
	}
}
