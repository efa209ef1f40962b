/*
 * Declares a Dagger subcomponent, configured by the ProfileFragmentHolder module, that fills the
 * injected members of six profile fragment types. Each method takes one already-created fragment
 * and injects it in place, returning nothing.
 */
package app.blocked;

import dagger.Subcomponent;
import mobi.garlavel.mysmiles.MySmilesProfileFragment;
import mobi.garlavel.profile.fragments.ProfileGridFragment;
import mobi.garlavel.profile.guests.GuestsFragment;
import mobi.garlavel.profile.myactivity.MyActivityFragment;
import mobi.garlavel.profile.mycomments.MyCommentsFragment;
import mobi.garlavel.profile.views.ViewedFragment;

@Subcomponent(modules = ProfileFragmentHolder.class)
public interface ProfileFragmentInjector {
    void injectMySmilesFragment(MySmilesProfileFragment mySmilesProfileFragment);

    void injectGuestsFragment(GuestsFragment guestsFragment);

    void injectViewedFragment(ViewedFragment viewedFragment);

    void injectMyActivityFragment(MyActivityFragment myActivityFragment);

    void injectProfileGridFragment(ProfileGridFragment profileGridFragment);

    void injectMyCommentsFragment(MyCommentsFragment myCommentsFragment);
}
