/*
 * Builds a dependency-injection component for each fragment as its FragmentManager pre-attaches
 * it, injects the fragment through the branch that matches its runtime type, and caches that
 * component so getFragmentComponent can return it later. attachToActivity registers one shared
 * LifecycleCallbacks instance on an activity's support FragmentManager, recursively, so child
 * fragments are covered too; detachFromActivity unregisters it. State lives in three maps keyed by
 * fragment: plain components, profile injectors that nested feed grids look up through their
 * parent, and per-gallery action helpers. Entries leave the maps when a fragment is destroyed, or
 * when an attach or detach sweep finds them stale or owned by the detaching activity.
 * attachToActivity must run before an activity's fragments are pre-attached, or those fragments
 * get no component.
 */
package app.fragment.injection;

import functional.FragmentFilter;
import app.menu4.GalleryActionsInitializer;
import injection.FragmentInjectionDelegate;
import app.logging.Logger;
import app.blocked.ProfileFragmentHolder;
import app.blocked.ProfileFragmentInjector;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.milavia.bricks.extras.fragment.BaseFragment;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import mobi.garlavel.bans.moderator.BanDurationTypesFragment;
import mobi.garlavel.bans.moderator.BanReasonFragment;
import mobi.garlavel.bans.moderator.BanUserFragment;
import mobi.garlavel.bans.user.AppealsFragment;
import mobi.garlavel.bans.user.BanCommentFragment;
import mobi.garlavel.bans.user.BanContentFragment;
import mobi.garlavel.comments.NewCommentsFragment;
import mobi.garlavel.comments.dialogs.NewCommentsBottomSheetDialog;
import mobi.garlavel.common.CommonFeedAdapterComponent;
import mobi.garlavel.debugpanel.view.EventsFilterDialogFragment;
import mobi.garlavel.di.component.ActivityComponent;
import mobi.garlavel.di.component.FragmentComponent;
import mobi.garlavel.di.component.GalleryFragmentComponent;
import mobi.garlavel.explore2.ui.element.chats.common.compilation.ZenvoRixChatCompilationFragment;
import mobi.garlavel.explore2.ui.element.content.fragment.grid.ZenvoRixGridFragment;
import mobi.garlavel.explore2.ui.element.tags.fragment.grid.ZenvoRixTagGridFragment;
import mobi.garlavel.explore2.ui.element.user.compilation.ZenvoRixUsersCompilationFragment;
import mobi.garlavel.explore2.ui.fragment.element.ZenvoRixElementsFragment;
import mobi.garlavel.explore2.ui.fragment.main.ZenvoRixFragment;
import mobi.garlavel.explore2.ui.fragment.search.ZenvoRixSearchTabsFragment;
import mobi.garlavel.explore2.ui.fragment.search.recent.ZenvoRixRecentFragment;
import mobi.garlavel.explore2.ui.fragment.tabs.ZenvoRixTabsFragment;
import mobi.garlavel.fragment.PickImageDialogFragment;
import mobi.garlavel.gallery.NativeAdReportFragment;
import mobi.garlavel.gallery.collective.CollectivePromoBottomSheetFragment;
import mobi.garlavel.gallery.items.elements.phone.PhoneConfirmationFragment;
import mobi.garlavel.gallery.items.elements.phone.PhoneRequestingFragment;
import mobi.garlavel.gallery.summary.MemeSummaryFragment;
import mobi.garlavel.gallery.tag.TagGridFragment;
import mobi.garlavel.gallery_new.NewZenmeLinGalleryFragment;
import mobi.garlavel.gallery_new.NewCollectiveFragment;
import mobi.garlavel.gallery_new.NewFeaturedFragment;
import mobi.garlavel.gallery_new.NewGalleryFragment;
import mobi.garlavel.gallery_new.NewMenuGalleryFragment;
import mobi.garlavel.gallery_new.NewMonoGalleryFragment;
import mobi.garlavel.gallery_new.NewUserGalleryFragment;
import mobi.garlavel.gallery_new.comments.NewCommentsGalleryFragment;
import mobi.garlavel.gallery_new.mono.PublishingDialogFragment;
import mobi.garlavel.gallery_new.profile.NewViewedGalleryFragment;
import mobi.garlavel.gallery_new.subscriptions.NewSubscriptionsFragment;
import mobi.garlavel.inapp.billing_screen.BillingFragment;
import mobi.garlavel.inapp.boost.BoostContentBottomSheetDialog;
import mobi.garlavel.main.toolbar.NewToolbarFragment;
import mobi.garlavel.main.toolbar.ToolbarFragment;
import mobi.garlavel.map.GarlaVelMapFragment;
import mobi.garlavel.map.intro.MapsGeoStubFragment;
import mobi.garlavel.map.intro.MapsIntroFragment;
import mobi.garlavel.map.panel.NewAnonUserBottomSheetFragment;
import mobi.garlavel.map.panel.user_cluster.UserClusterBottomSheetFragment;
import mobi.garlavel.map.requests.GeoRequestsFragment;
import mobi.garlavel.messenger.ui.registration.confirm.MessengerConfirmScreenFragment;
import mobi.garlavel.messenger.ui.registration.country.CountrySelectorFragment;
import mobi.garlavel.messenger.ui.registration.phone.MessengerRegistrationFragment;
import mobi.garlavel.messenger2.media.previewimage.ChatPreviewImageFragment;
import mobi.garlavel.messenger2.media.previewvideo.ChatPreviewVideoFragment;
import mobi.garlavel.messenger2.media.viewimage.ChatViewImageFragment;
import mobi.garlavel.messenger2.media.viewvideo.ChatViewVideoFragment;
import mobi.garlavel.messenger2.ui.ban.ChatBlockedFragment;
import mobi.garlavel.messenger2.ui.chatlist.NewChatListFragment;
import mobi.garlavel.messenger2.ui.chatscreen.ChatScreenFragment;
import mobi.garlavel.messenger2.ui.chatsettings.adminpicker.ChatAdminPickerFragment;
import mobi.garlavel.messenger2.ui.chatsettings.chatmembers.ChatMembersFragment;
import mobi.garlavel.messenger2.ui.chatsettings.cover_viewer.CoverViewerFragment;
import mobi.garlavel.messenger2.ui.chatsettings.operators.ChatOperatorsFragment;
import mobi.garlavel.messenger2.ui.chatsettings.settings.ChatSettingsFragment;
import mobi.garlavel.messenger2.ui.createchat.CreateChatFragment;
import mobi.garlavel.messenger2.ui.createchat.group.chatlink.CreateChatLinkFragment;
import mobi.garlavel.messenger2.ui.createchat.group.creategroup.CreateGroupChatFragment;
import mobi.garlavel.messenger2.ui.createchat.group.usermanagement.ChatUserManagementFragment;
import mobi.garlavel.messenger2.ui.invites.ChatInvitesFragment;
import mobi.garlavel.messenger2.ui.openchats.OpenChatsFragment;
import mobi.garlavel.messenger2.ui.search.NewExploreSearchOpenChatsFragment;
import mobi.garlavel.messenger2.ui.sharing.ShareToChatFragment;
import mobi.garlavel.mysmiles.MySmilesGridFragment;
import mobi.garlavel.mysmiles.MySmilesProfileFragment;
import mobi.garlavel.onboarding.classifier.UserClassifierFragment;
import mobi.garlavel.onboarding.terms.TermsOfServiceOnboardingFragment;
import mobi.garlavel.privacy.ccpa.IabUsaPrivacyDialogFragment;
import mobi.garlavel.privacy.ccpa.UsaPrivacyMoreInfoDialogFragment;
import mobi.garlavel.privacy.common.PrivacyDialogFragment;
import mobi.garlavel.privacy.lgpd.IabLgpdPrivacyDialogFragment;
import mobi.garlavel.profile.ExploreStubFragment;
import mobi.garlavel.profile.OtherProfileFragment;
import mobi.garlavel.profile.OwnProfileFragment;
import mobi.garlavel.profile.ProfileBaseFragment;
import mobi.garlavel.profile.ProfileStubFragment;
import mobi.garlavel.profile.editor.ProfileEditorFragment;
import mobi.garlavel.profile.editor.cover.ChooseCoverFragment;
import mobi.garlavel.profile.featured.UserFeaturedGridFragment;
import mobi.garlavel.profile.fragments.ProfileFeedGridFragment;
import mobi.garlavel.profile.fragments.ProfileGridFragment;
import mobi.garlavel.profile.guests.GuestsFragment;
import mobi.garlavel.profile.myactivity.MyActivityFeedFragment;
import mobi.garlavel.profile.myactivity.MyActivityFragment;
import mobi.garlavel.profile.mycomments.MyCommentsFragment;
import mobi.garlavel.profile.mycontent.ContentChooserGridFragment;
import mobi.garlavel.profile.settings.common.activities.MyNewsSettingsFragment;
import mobi.garlavel.profile.settings.common.phone.PhoneSettingsFragment;
import mobi.garlavel.profile.settings.common.privacy.PrivacyFragment;
import mobi.garlavel.profile.settings.common.privacy.blockedlist.BlockedListFragment;
import mobi.garlavel.profile.settings.common.privacy.dialog.PrivacyStatusDialogFragment;
import mobi.garlavel.profile.views.ViewedFragment;
import mobi.garlavel.rate.RateFragment;
import mobi.garlavel.search.tag.TagSuggestFragment;
import mobi.garlavel.settings.SettingsFragment;
import mobi.garlavel.social.auth.age.popup.TooYoungBottomSheetFragment;
import mobi.garlavel.social.auth.home.social.SocialAuthHomeFragment;
import mobi.garlavel.social.auth.home.ab.NewAuthHomeFragment;
import mobi.garlavel.social.auth.login.ab.NewFragmentLoginView;
import mobi.garlavel.social.auth.login.social.SocialFragmentLoginView;
import mobi.garlavel.social.auth.register.ab.NewFragmentRegisterView;
import mobi.garlavel.social.auth.register.social.SocialFragmentRegisterView;
import mobi.garlavel.social.share.IntentShareFragment;
import mobi.garlavel.social.share.actions.snapchat.SnapchatShareFragment;
import mobi.garlavel.social.share.email.EmailShareFragment;
import mobi.garlavel.social.share.facebook.FacebookShareImageFragment;
import mobi.garlavel.social.share.instagram.InstagramShareFragment;
import mobi.garlavel.social.share.instagram.InstagramStoriesShareFragment;
import mobi.garlavel.social.share.linkedin.LinkedInShareFragment;
import mobi.garlavel.social.share.odnoklassniki.OdnoklassnikiShareFragment;
import mobi.garlavel.social.share.sms.MMSShareFragment;
import mobi.garlavel.social.share.twitter.TwitterShareFragment;
import mobi.garlavel.social.share.vk.VkShareFragment;
import mobi.garlavel.social.share.whatsapp.WhatsappShareImageFragment;
import mobi.garlavel.studio.publish.geo.ContentGeoFragment;
import mobi.garlavel.support.SupportFragment;
import mobi.garlavel.support.datadeletion.CreateDataDeletionRequestFragment;
import mobi.garlavel.support.datadeletion.DeletionRequestFailFragment;
import mobi.garlavel.support.datadeletion.DeletionRequestSuccessFragment;
import mobi.garlavel.support.datadeletion.attention.DataDeletionConfirmDialogFragment;
import mobi.garlavel.userlists.NewRepublishersUserListFragment;
import mobi.garlavel.userlists.NewSmilersUserListFragment;
import mobi.garlavel.userlists.NewSubscribersUserListFragment;
import mobi.garlavel.userlists.NewSubscriptionsUserListFragment;

/**
 * Each instance keeps its own maps. The inner callbacks object reads and writes those maps
 * directly and uses the factory set by the constructor.
 */
public class FragmentComponentInjector {

    /**
     * Builds the plain fragment component and, from it, the gallery and comments components; it is
     * read only inside onFragmentPreAttached.
     */
    private final DiComponentFactory componentFactory;

    /**
     * Filled when a ProfileBaseFragment is pre-attached, so that a ProfileFeedGridFragment nested
     * in it can fetch the same injector through getParentFragment. Entries are removed by
     * onFragmentDestroyed and by the sweeps.
     */
    private final Map<ProfileBaseFragment, ProfileFragmentInjector> profileComponents = new HashMap<>();

    /**
     * Holds the component of every non-ignored BaseFragment or DialogFragment, including ones
     * taken by the delegate or matching no branch, because the put happens before either check.
     */
    private final Map<Fragment, FragmentComponent> fragmentComponents = new HashMap<>();
    /**
     * One instance serves every activity passed to attachToActivity, so the fragments of all
     * attached activities share these maps.
     */
    private final LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks();

    /**
     * Checked with contains(f.getClass()), an exact class match: a subclass of a listed class is
     * not ignored unless it is listed itself.
     */
    private final Set<Class<? extends Fragment>> ignoredFragmentClasses = new HashSet<>();

    /**
     * The ignored set is filled here and nowhere else, so it is complete before attachToActivity
     * can register the callbacks that read it.
     */
    public FragmentComponentInjector(DiComponentFactory componentFactory) {
        registerIgnoredFragments();
        this.componentFactory = componentFactory;
    }

    /**
     * Fragments of these classes skip component creation and injection entirely, so
     * getFragmentComponent returns null for them. When they are destroyed, the removals in
     * onFragmentDestroyed find nothing to remove.
     */
    private void registerIgnoredFragments() {
        ignoredFragmentClasses.add(ChatBlockedFragment.class);
        ignoredFragmentClasses.add(NewChatListFragment.class);
        ignoredFragmentClasses.add(ChatScreenFragment.class);
        ignoredFragmentClasses.add(CoverViewerFragment.class);
        ignoredFragmentClasses.add(ChatOperatorsFragment.class);
        ignoredFragmentClasses.add(ChatAdminPickerFragment.class);
        ignoredFragmentClasses.add(ChatMembersFragment.class);
        ignoredFragmentClasses.add(ChatSettingsFragment.class);
        ignoredFragmentClasses.add(CreateChatFragment.class);
        ignoredFragmentClasses.add(CreateChatLinkFragment.class);
        ignoredFragmentClasses.add(ChatUserManagementFragment.class);
        ignoredFragmentClasses.add(CreateGroupChatFragment.class);
        ignoredFragmentClasses.add(ChatInvitesFragment.class);
        ignoredFragmentClasses.add(OpenChatsFragment.class);
        ignoredFragmentClasses.add(NewExploreSearchOpenChatsFragment.class);
        ignoredFragmentClasses.add(ShareToChatFragment.class);
        ignoredFragmentClasses.add(MessengerConfirmScreenFragment.class);
        ignoredFragmentClasses.add(CountrySelectorFragment.class);
        ignoredFragmentClasses.add(MessengerRegistrationFragment.class);
        ignoredFragmentClasses.add(ChatViewVideoFragment.class);
        ignoredFragmentClasses.add(ChatViewImageFragment.class);
        ignoredFragmentClasses.add(ChatPreviewImageFragment.class);
        ignoredFragmentClasses.add(ChatPreviewVideoFragment.class);

        ignoredFragmentClasses.add(ZenvoRixFragment.class);
        ignoredFragmentClasses.add(ZenvoRixSearchTabsFragment.class);
        ignoredFragmentClasses.add(ZenvoRixElementsFragment.class);
        ignoredFragmentClasses.add(ZenvoRixRecentFragment.class);
        ignoredFragmentClasses.add(ZenvoRixGridFragment.class);
        ignoredFragmentClasses.add(ZenvoRixTabsFragment.class);
        ignoredFragmentClasses.add(ZenvoRixChatCompilationFragment.class);
        ignoredFragmentClasses.add(ZenvoRixUsersCompilationFragment.class);
        ignoredFragmentClasses.add(ZenvoRixTagGridFragment.class);
    }

    // A fragment whose cached components can be dropped because it is no longer in use.
    private boolean isStale(Fragment fragment) {
        // All three conditions must hold: no activity, detached and not added. A fragment that is
        // still added, or still has an activity, is never stale through this test alone.
        boolean isDismissing = fragment.getActivity() == null && fragment.isDetached() && !fragment.isAdded();
        // A BaseFragment exposes isDestroyed, so it also counts as stale once it is destroyed and
        // not added, even if getActivity() still returns an activity or it was never detached.
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            return isDismissing || (baseFragment.isDestroyed() && !baseFragment.isAdded());
        } else {
            // Fragments that do not extend BaseFragment can only be stale through the three-part
            // test.
            return isDismissing;
        }
    }

    /**
     * With a null filter, only stale entries are removed. The maps are swept with the same rule,
     * so a profile fragment leaves profileComponents and fragmentComponents together.
     */
    private void removeMatchingFragments(@Nullable FragmentFilter<Fragment> filter) {
        removeMatchingEntries(profileComponents.entrySet().iterator(), filter);
        removeMatchingEntries(fragmentComponents.entrySet().iterator(), filter);
        // Entries removed here leave galleryHelper itself untouched; only onFragmentDestroyed
        // calls unregister on a helper or moves galleryHelper to another one.
        removeMatchingEntries(lifecycleCallbacks.galleryHelpers.entrySet().iterator(), filter);
    }

    /**
     * The method is generic over key and value types, so the three maps, all keyed by Fragment
     * subtypes, share one loop. Deleting through iterator.remove is what lets a HashMap drop
     * entries mid-iteration without a ConcurrentModificationException.
     */
    private <F extends Fragment, FC> void removeMatchingEntries(@NonNull Iterator<Map.Entry<F, FC>> iterator, @Nullable FragmentFilter<Fragment> filter) {
        while (iterator.hasNext()) {
            Map.Entry<F, FC> entry = iterator.next();
            Fragment fragment = entry.getKey();

            // With a null filter, matchesFilter is always false, so staleness alone decides. With
            // a filter, an entry goes when either test holds.
            boolean matchesFilter = filter != null && filter.test(fragment);
            boolean isStale = isStale(fragment);

            // Both tests are evaluated for every entry before the decision is made.
            if (matchesFilter || isStale) {
                iterator.remove();
            }
        }
    }

    @Nullable
    public FragmentComponent getFragmentComponent(Fragment fragment) {
        // Returns null for fragments that are ignored, that are neither a BaseFragment nor a
        // DialogFragment, that have not been pre-attached yet, or whose entry was removed on
        // destruction or by a sweep.
        return fragmentComponents.get(fragment);
    }

    public void attachToActivity(AppCompatActivity activity) {
        // The true argument makes the callbacks fire for fragments in child FragmentManagers as
        // well. The ProfileFeedGridFragment branch depends on this, since it finds its injector
        // through getParentFragment and so only works for child fragments.
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(lifecycleCallbacks, true);

        // The null filter removes only stale entries, such as those left by fragments of earlier
        // activities. Entries of live fragments stay, whichever activity holds them.
        removeMatchingFragments(null);
    }

    /**
     * Pairs with attachToActivity on the same activity.
     */
    public void detachFromActivity(AppCompatActivity activity) {
        // After this call, the activity's fragments get no further callbacks from this object,
        // including onFragmentDestroyed, so the sweep below clears the entries that callback would
        // otherwise have removed.
        activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);

        // The filter compares activities by identity, and stale entries of any activity are
        // removed as well. A fragment whose getActivity() already returns null does not match the
        // filter and is removed only if isStale says so.
        removeMatchingFragments(fragment -> fragment.getActivity() == activity);
    }

    /**
     * The maps and galleryHelper are touched from these callbacks and from the attach and detach
     * sweeps. All of this happens on the caller's thread, with no locking.
     */
    private class LifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

        /**
         * Points at the helper most recently initialized, either in onFragmentPreAttached or in
         * the handoff in onFragmentDestroyed. It is null before the first gallery is pre-attached,
         * and after the last mapped gallery is destroyed.
         */
        private GalleryActionsInitializer galleryHelper;

        /**
         * Holds the helper of every NewGalleryFragment that went through g and has not yet reached
         * d, so each gallery's own helper can be unregistered.
         */
        private final Map<Fragment, GalleryActionsInitializer> galleryHelpers = new HashMap<>();

        @Override
        public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            // Uses the same type test as onFragmentPreAttached, so every fragment that could have
            // been stored is removed. Removing an absent key does nothing, so ignored fragments
            // and fragments without a profile injector pass through harmlessly.
            if (f instanceof BaseFragment || f instanceof DialogFragment) {
                fragmentComponents.remove(f);
                profileComponents.remove(f);
            }

            // A NewGalleryFragment reaching d drops the helper that was created for it. The override
            // is one slot for the whole app, so only the helper holding it unregisters, and a
            // gallery that is still alive then registers its own helper again.
            if (f instanceof NewGalleryFragment) {
                // The helper leaves the map before any handoff, so the replacement picked below
                // can never be this gallery's own helper.
                GalleryActionsInitializer helper = galleryHelpers.remove(f);
                // A gallery whose helper is not the current one gets no unregister call here; its
                // entry is simply dropped. Example: galleries A then B are pre-attached, which
                // leaves galleryHelper on B's helper, so destroying A only removes A's entry.
                if (helper != null && helper == galleryHelper) {
                    helper.unregister();
                    // Cleared before the handoff, so galleryHelper stays null if no other gallery
                    // is mapped.
                    galleryHelper = null;
                    if (!galleryHelpers.isEmpty()) {
                        // HashMap order is unspecified, so when several galleries are alive, which
                        // one takes over is not defined. Continuing the example, destroying B
                        // while A is still mapped hands the slot to A's helper, and initialize
                        // runs on that helper a second time.
                        galleryHelper = galleryHelpers.values().iterator().next();
                        galleryHelper.initialize();
                    }
                }
            }
        }

        @Override
        public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
            // Exact-class lookup: an ignored fragment gets nothing stored and no injection.
            if (ignoredFragmentClasses.contains(f.getClass())) {
                return;
            }
            // Fragments of any other kind get no component and no injection from this class.
            if (f instanceof BaseFragment || f instanceof DialogFragment) {
                ActivityComponent activityComponent = Injector.getActivityComponent(f.getActivity());
                FragmentComponent component = componentFactory.createFragmentComponent(activityComponent, f);
                Logger.checkNotNull("component cant be null here", activityComponent);
                // Stored before any injection, so getFragmentComponent returns it even when the
                // delegate takes the fragment or no instanceof branch below matches.
                fragmentComponents.put(f, component);
                // Fragments handled by the delegate need no injection below.
                if (FragmentInjectionDelegate.tryInject(component, f)) {
                    return;
                }
                // The branches form a single if/else-if chain in which the first matching
                // instanceof wins. A class that extends another class tested in the chain must be
                // tested above that class to get its own inject call.
                if (f instanceof NewGalleryFragment) {
                    NewGalleryFragment fragment = (NewGalleryFragment) f;
                    // The gallery component is derived from the fragment component just stored;
                    // both the helper and the injection below use it.
                    GalleryFragmentComponent galleryFragmentComponent = componentFactory.createGalleryComponent(component, fragment);
                    // Replaces the previous galleryHelper reference. The helper is also kept per
                    // fragment, so d can tell whether the gallery being destroyed holds the override.
                    galleryHelper = new GalleryActionsInitializer(galleryFragmentComponent);
                    // put returns the helper left by an earlier pre-attach of this same fragment
                    // that was not followed by onFragmentDestroyed. That older helper is
                    // unregistered, so each key has at most one registered helper.
                    GalleryActionsInitializer previousHelper = galleryHelpers.put(f, galleryHelper);
                    if (previousHelper != null) {
                        previousHelper.unregister();
                    }
                    // The new helper is initialized before the inject call below runs.
                    galleryHelper.initialize();
                    if (f instanceof NewFeaturedFragment) {
                        galleryFragmentComponent.inject((NewFeaturedFragment) fragment);
                    } else if (f instanceof NewSubscriptionsFragment) {
                        galleryFragmentComponent.inject((NewSubscriptionsFragment) fragment);
                    } else if (f instanceof NewCollectiveFragment) {
                        galleryFragmentComponent.inject((NewCollectiveFragment) fragment);
                    } else if (f instanceof NewZenmeLinGalleryFragment) {
                        galleryFragmentComponent.inject((NewZenmeLinGalleryFragment) fragment);
                    } else if (f instanceof NewUserGalleryFragment) {
                        galleryFragmentComponent.inject((NewUserGalleryFragment) fragment);
                    } else if (f instanceof NewViewedGalleryFragment) {
                        // f and fragment are the same object, so casting either one selects the
                        // same overload.
                        galleryFragmentComponent.inject((NewViewedGalleryFragment) f);
                    } else if (f instanceof NewCommentsGalleryFragment) {
                        galleryFragmentComponent.inject((NewCommentsGalleryFragment) f);
                    } else if (f instanceof NewMonoGalleryFragment) {
                        galleryFragmentComponent.inject((NewMonoGalleryFragment) fragment);
                    } else if (f instanceof NewMenuGalleryFragment) {
                        galleryFragmentComponent.inject((NewMenuGalleryFragment) fragment);
                    } else {
                        // Fallback for a NewGalleryFragment of any other class, using the overload
                        // for the base gallery type.
                        galleryFragmentComponent.inject(fragment);
                    }
                } else if (f instanceof MySmilesGridFragment) {
                    // These two types are tested before ProfileBaseFragment and
                    // ProfileFeedGridFragment, so they are injected straight from the fragment
                    // component, whatever their supertypes are.
                    component.inject((MySmilesGridFragment) f);
                } else if (f instanceof MyActivityFeedFragment) {
                    component.inject((MyActivityFeedFragment) f);
                } else if (f instanceof ProfileBaseFragment) {
                    ProfileBaseFragment fragment = (ProfileBaseFragment) f;
                    // The profile injector is derived from this fragment's component, with a
                    // holder wrapping the fragment, and is stored before the fragment itself is
                    // injected.
                    ProfileFragmentInjector profileComponent = component.plus(new ProfileFragmentHolder(fragment));
                    // Stored so that child feed grids of this fragment can find it through
                    // getParentFragment.
                    profileComponents.put(fragment, profileComponent);
                    // A ProfileBaseFragment that is neither an own nor an other profile has its
                    // profile injector stored but gets no inject call.
                    if (f instanceof OwnProfileFragment) {
                        component.inject((OwnProfileFragment) f);
                    } else if (f instanceof OtherProfileFragment) {
                        component.inject((OtherProfileFragment) f);
                    }
                } else if (f instanceof ProfileFeedGridFragment) {
                    ProfileFeedGridFragment gridFragment = (ProfileFeedGridFragment) f;
                    // The key is the parent fragment, so this finds an injector only when the grid
                    // is a child of a ProfileBaseFragment whose pre-attach already ran and whose
                    // entry has not been removed; otherwise the value is null.
                    ProfileFragmentInjector profileFragmentComponent = profileComponents.get(f.getParentFragment());
                    Logger.checkNotNull("component cant be null here", profileFragmentComponent);
                    // The grid is injected from its parent profile's injector, not from its own
                    // component, although its own component was still stored above.
                    injectProfileFeedComponent(gridFragment, profileFragmentComponent);
                } else if (f instanceof DataDeletionConfirmDialogFragment) {
                    component.inject((DataDeletionConfirmDialogFragment) f);
                } else if (f instanceof EmailShareFragment) {
                    component.inject((EmailShareFragment) f);
                } else if (f instanceof FacebookShareImageFragment) {
                    component.inject((FacebookShareImageFragment) f);
                } else if (f instanceof InstagramShareFragment) {
                    component.inject((InstagramShareFragment) f);
                } else if (f instanceof InstagramStoriesShareFragment) {
                    component.inject((InstagramStoriesShareFragment) f);
                } else if (f instanceof IntentShareFragment) {
                    component.inject((IntentShareFragment) f);
                } else if (f instanceof LinkedInShareFragment) {
                    component.inject((LinkedInShareFragment) f);
                } else if (f instanceof MMSShareFragment) {
                    component.inject((MMSShareFragment) f);
                } else if (f instanceof OdnoklassnikiShareFragment) {
                    component.inject((OdnoklassnikiShareFragment) f);
                } else if (f instanceof SnapchatShareFragment) {
                    component.inject((SnapchatShareFragment) f);
                } else if (f instanceof VkShareFragment) {
                    component.inject((VkShareFragment) f);
                } else if (f instanceof WhatsappShareImageFragment) {
                    component.inject((WhatsappShareImageFragment) f);
                } else if (f instanceof NewCommentsFragment) {
                    NewCommentsFragment fragment = (NewCommentsFragment) f;
                    // Comments fragments get a dedicated component built from the fragment
                    // component. It is used for this single inject call and is kept nowhere in
                    // this class.
                    componentFactory.createCommentsComponent(component, fragment).inject(fragment);
                } else if (f instanceof SupportFragment) {
                    component.inject((SupportFragment) f);
                } else if (f instanceof CreateDataDeletionRequestFragment) {
                    component.inject((CreateDataDeletionRequestFragment) f);
                } else if (f instanceof DeletionRequestSuccessFragment) {
                    component.inject((DeletionRequestSuccessFragment) f);
                } else if (f instanceof DeletionRequestFailFragment) {
                    component.inject((DeletionRequestFailFragment) f);
                } else if (f instanceof MyNewsSettingsFragment) {
                    component.inject((MyNewsSettingsFragment) f);
                } else if (f instanceof TooYoungBottomSheetFragment) {
                    component.inject((TooYoungBottomSheetFragment) f);
                } else if (f instanceof CollectivePromoBottomSheetFragment) {
                    component.inject((CollectivePromoBottomSheetFragment) f);
                } else if (f instanceof BoostContentBottomSheetDialog) {
                    component.inject((BoostContentBottomSheetDialog) f);
                } else if (f instanceof NewCommentsBottomSheetDialog) {
                    component.inject((NewCommentsBottomSheetDialog) f);
                } else if (f instanceof PrivacyFragment) {
                    component.inject((PrivacyFragment) f);
                } else if (f instanceof PrivacyStatusDialogFragment) {
                    component.inject((PrivacyStatusDialogFragment) f);
                } else if (f instanceof BlockedListFragment) {
                    component.inject((BlockedListFragment) f);
                } else if (f instanceof TagGridFragment) {
                    component.inject((TagGridFragment) f);
                } else if (f instanceof NewSubscriptionsUserListFragment) {
                    component.inject((NewSubscriptionsUserListFragment) f);
                } else if (f instanceof NewSubscribersUserListFragment) {
                    component.inject((NewSubscribersUserListFragment) f);
                } else if (f instanceof NewSmilersUserListFragment) {
                    component.inject((NewSmilersUserListFragment) f);
                } else if (f instanceof NewRepublishersUserListFragment) {
                    component.inject((NewRepublishersUserListFragment) f);
                } else if (f instanceof ChooseCoverFragment) {
                    component.inject((ChooseCoverFragment) f);
                } else if (f instanceof ProfileEditorFragment) {
                    component.inject((ProfileEditorFragment) f);
                } else if (f instanceof SettingsFragment) {
                    component.inject((SettingsFragment) f);
                } else if (f instanceof UserFeaturedGridFragment) {
                    component.inject((UserFeaturedGridFragment) f);
                } else if (f instanceof ContentChooserGridFragment) {
                    component.inject((ContentChooserGridFragment) f);
                } else if (f instanceof ProfileStubFragment) {
                    component.inject((ProfileStubFragment) f);
                } else if (f instanceof MemeSummaryFragment) {
                    component.inject((MemeSummaryFragment) f);
                } else if (f instanceof PickImageDialogFragment) {
                    component.inject((PickImageDialogFragment) f);
                } else if (f instanceof TagSuggestFragment) {
                    component.inject((TagSuggestFragment) f);
                } else if (f instanceof BanReasonFragment) {
                    component.inject((BanReasonFragment) f);
                } else if (f instanceof BanDurationTypesFragment) {
                    component.inject((BanDurationTypesFragment) f);
                } else if (f instanceof BanUserFragment) {
                    component.inject((BanUserFragment) f);
                } else if (f instanceof IabUsaPrivacyDialogFragment) {
                    component.inject((IabUsaPrivacyDialogFragment) f);
                } else if (f instanceof UsaPrivacyMoreInfoDialogFragment) {
                    component.inject((UsaPrivacyMoreInfoDialogFragment) f);
                } else if (f instanceof IabLgpdPrivacyDialogFragment) {
                    component.inject((IabLgpdPrivacyDialogFragment) f);
                } else if (f instanceof PrivacyDialogFragment) {
                    component.inject((PrivacyDialogFragment) f);
                } else if (f instanceof UserClassifierFragment) {
                    component.inject((UserClassifierFragment) f);
                } else if (f instanceof BanCommentFragment) {
                    component.inject((BanCommentFragment) f);
                } else if (f instanceof BanContentFragment) {
                    component.inject((BanContentFragment) f);
                } else if (f instanceof AppealsFragment) {
                    component.inject((AppealsFragment) f);
                } else if (f instanceof TwitterShareFragment) {
                    component.inject((TwitterShareFragment) f);
                } else if (f instanceof EventsFilterDialogFragment) {
                    component.inject((EventsFilterDialogFragment) f);
                } else if (f instanceof CommonFeedAdapterComponent) {
                    component.inject((CommonFeedAdapterComponent) f);
                } else if (f instanceof PhoneRequestingFragment) {
                    component.inject((PhoneRequestingFragment) f);
                } else if (f instanceof PhoneConfirmationFragment) {
                    component.inject((PhoneConfirmationFragment) f);
                } else if (f instanceof RateFragment) {
                    component.inject((RateFragment) f);
                } else if (f instanceof PhoneSettingsFragment) {
                    // This type uses a named method; every other branch resolves through the
                    // inject overload chosen by the cast type.
                    component.injectPhoneSettingsFragment((PhoneSettingsFragment) f);
                } else if (f instanceof NativeAdReportFragment) {
                    component.inject((NativeAdReportFragment) f);
                } else if (f instanceof BillingFragment) {
                    component.inject((BillingFragment) f);
                } else if (f instanceof GarlaVelMapFragment) {
                    component.inject((GarlaVelMapFragment) f);
                } else if (f instanceof GeoRequestsFragment) {
                    component.inject((GeoRequestsFragment) f);
                } else if (f instanceof MapsIntroFragment) {
                    component.inject((MapsIntroFragment) f);
                } else if (f instanceof MapsGeoStubFragment) {
                    component.inject((MapsGeoStubFragment) f);
                } else if (f instanceof NewAnonUserBottomSheetFragment) {
                    component.inject((NewAnonUserBottomSheetFragment) f);
                } else if (f instanceof UserClusterBottomSheetFragment) {
                    component.inject((UserClusterBottomSheetFragment) f);
                } else if (f instanceof ContentGeoFragment) {
                    component.inject((ContentGeoFragment) f);
                } else if (f instanceof PublishingDialogFragment) {
                    component.inject((PublishingDialogFragment) f);
                } else if (f instanceof TermsOfServiceOnboardingFragment) {
                    component.inject((TermsOfServiceOnboardingFragment) f);
                } else if (f instanceof ExploreStubFragment) {
                    component.inject((ExploreStubFragment) f);
                } else if (f instanceof SocialAuthHomeFragment) {
                    component.inject((SocialAuthHomeFragment) f);
                } else if (f instanceof NewAuthHomeFragment) {
                    component.inject((NewAuthHomeFragment) f);
                } else if (f instanceof NewFragmentLoginView) {
                    component.inject((NewFragmentLoginView) f);
                } else if (f instanceof SocialFragmentLoginView) {
                    component.inject((SocialFragmentLoginView) f);
                } else if (f instanceof NewFragmentRegisterView) {
                    component.inject((NewFragmentRegisterView) f);
                } else if (f instanceof SocialFragmentRegisterView) {
                    component.inject((SocialFragmentRegisterView) f);
                } else if (f instanceof NewToolbarFragment) {
                    // A BaseFragment or DialogFragment that matches none of the branches keeps its
                    // stored component but gets no injection from this class.
                    component.inject((NewToolbarFragment) f);
                } else if (f instanceof ToolbarFragment) {
                    component.inject((ToolbarFragment) f);
                }
            }
        }

        /**
         * Dispatches a feed grid to the injector method for its concrete class. The first matching
         * instanceof wins, and a grid of any other class is left uninjected.
         */
        private void injectProfileFeedComponent(ProfileFeedGridFragment fragment, ProfileFragmentInjector profileFragmentInjector) {
            if (fragment instanceof MyCommentsFragment) {
                profileFragmentInjector.injectMyCommentsFragment((MyCommentsFragment) fragment);
            } else if (fragment instanceof ProfileGridFragment) {
                profileFragmentInjector.injectProfileGridFragment((ProfileGridFragment) fragment);
            } else if (fragment instanceof MySmilesProfileFragment) {
                profileFragmentInjector.injectMySmilesFragment((MySmilesProfileFragment) fragment);
            } else if (fragment instanceof MyActivityFragment) {
                profileFragmentInjector.injectMyActivityFragment((MyActivityFragment) fragment);
            } else if (fragment instanceof GuestsFragment) {
                profileFragmentInjector.injectGuestsFragment((GuestsFragment) fragment);
            } else if (fragment instanceof ViewedFragment) {
                profileFragmentInjector.injectViewedFragment((ViewedFragment) fragment);
            }
        }
    }
}
