/*
 * Static helpers that store an AnalyticsEventSender and a ZenvoRixSearchDelegate into public
 * fields of a ZenvoRixFragment, with no null check.
 */
package app.explore.search;

import app.analytics4.AnalyticsEventSender;

import mobi.garlavel.explore2.ui.fragment.main.ZenvoRixFragment;

public final class ZenvoRixFragmentSetters {

	public static void setInnerEventsTracker(ZenvoRixFragment zenvoRixFragment, AnalyticsEventSender callback) {
		zenvoRixFragment.innerEventsTracker = callback;
	}

	/**
	 * The delegate is kept in the presenter field.
	 */
	public static void setSearchDelegate(ZenvoRixFragment zenvoRixFragment, ZenvoRixSearchDelegate callback) {
		zenvoRixFragment.presenter = callback;
	}
}
