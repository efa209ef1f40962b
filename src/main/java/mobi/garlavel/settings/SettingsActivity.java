/*
 * Sets the settings layout and, only on first creation, adds a SettingsFragment tagged
 * "PREFERENCES_FRAGMENT"; after recreation the restored fragment is reused.
 */
package mobi.garlavel.settings;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import mobi.garlavel.R;
import mobi.garlavel.app.GarlaVelActivity;

public class SettingsActivity extends GarlaVelActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131559442);
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().r();
			transaction.c(R.id.container, new SettingsFragment(), "PREFERENCES_FRAGMENT");
			transaction.l();
		}
	}
}
