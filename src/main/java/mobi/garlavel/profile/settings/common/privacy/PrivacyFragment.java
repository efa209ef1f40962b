/*
 * Hosts the privacy settings screen. It inflates the layout, hands itself and its arguments to an
 * injected presenter, and unbinds that presenter when the view is destroyed. newInstance puts the
 * user into the arguments under "user_profile_data", and the presenter receives them through
 * bindView. The view model comes from an activity-scoped ViewModelProvider using the injected
 * factory, so other callers in the same activity that ask for it this way share one instance. Back
 * presses, including the toolbar home button, go to the presenter first.
 */
package mobi.garlavel.profile.settings.common.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;

import co.briroto.x.R;

import viewmodel.ViewModelHost;

import mobi.garlavel.main.toolbar.ToolbarFragment;
import mobi.garlavel.rest.content.User;

import privacysettings.PrivacyViewModel;
import privacysettings.UserProfilePrivacyPresenter;

public class PrivacyFragment extends ToolbarFragment implements ViewModelHost<PrivacyViewModel> {
	@Inject
	UserProfilePrivacyPresenter controller;

	@Inject
	ViewModelProvider.Factory viewModelFactory;

	public static Fragment newInstance(User user) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("user_profile_data", user);

		Fragment fragment = new PrivacyFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public boolean onBackPressed() {
		// The presenter can consume the back press; the base handling runs only when handleBack
		// returns false.
		return controller.handleBack() || super.onBackPressed();
	}

	@Override
	public PrivacyViewModel createViewModel() {
		return new ViewModelProvider(requireActivity(), viewModelFactory).get(PrivacyViewModel.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment take part in the options menu, so onOptionsItemSelected receives the
		// home item.
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.privacy_settings_layout, container, false);
	}

	@Override
	public void onDestroyView() {
		// Pairs with bindView in onViewCreated, so each view lifetime is bound once and unbound
		// once, before the base teardown.
		controller.unbind();
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home arrow behaves exactly like the back button, presenter check included.
		if (item.getItemId() == android.R.id.home) return onBackPressed();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		controller.bindView(this, getArguments());
	}
}
