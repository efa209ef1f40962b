/*
 * Hosts the privacy settings screen. On first creation it builds a PrivacyFragment from the User
 * parcelable in "intent.user.key" and adds it under "fragment.key"; after recreation the restored
 * fragment is kept as it is.
 */
package mobi.garlavel.profile.settings.common.privacy;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import mobi.garlavel.R;
import mobi.garlavel.app.FragmentToolbarActivity;
import mobi.garlavel.rest.content.User;

public class PrivacyActivity extends FragmentToolbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}

		User user = getIntent().getParcelableExtra("intent.user.key");
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().r();
		fragmentTransaction.c(R.id.container, PrivacyFragment.newInstance(user), "fragment.key");
		fragmentTransaction.j();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button skips the superclass, and it is reported as not handled.
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		return false;
	}
}
