/*
 * Static setters that store four collaborators on the login view fragment, one field each, without
 * checks or side effects.
 */
package login;

import app.auth.email.EmailAuthExperimentGate;

import app.intent.VisibilityRelay;

import auth.ui.KeyboardVisibilityPresenter;

import auth.AuthController;

import mobi.garlavel.social.auth.login.ab.NewFragmentLoginView;

public final class LoginViewInjector {

	/**
	 * A later call replaces the earlier controller, and null is stored without complaint.
	 */
	public static void setAuthController(NewFragmentLoginView newFragmentLoginView, AuthController controller) {
		newFragmentLoginView.authController = controller;
	}

	/**
	 * The gate ends up in the field named emailAuthCriterion, so look for that name when tracing
	 * its use.
	 */
	public static void setEmailAuthCriterion(NewFragmentLoginView newFragmentLoginView, EmailAuthExperimentGate emailAuthExperimentGate) {
		newFragmentLoginView.emailAuthCriterion = emailAuthExperimentGate;
	}

	public static void setFragmentAppearedProvider(NewFragmentLoginView newFragmentLoginView, VisibilityRelay visibilityRelay) {
		newFragmentLoginView.fragmentAppearedProvider = visibilityRelay;
	}

	public static void setParentViewFocusPresenter(NewFragmentLoginView newFragmentLoginView, KeyboardVisibilityPresenter keyboardVisibilityPresenter) {
		newFragmentLoginView.parentViewFocusPresenter = keyboardVisibilityPresenter;
	}
}
