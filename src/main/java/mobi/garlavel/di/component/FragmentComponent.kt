/*
 * Defines the per-fragment layer of the graph, created from an ActivityComponent through
 * plus(FragmentModule), so every binding of the activity and app levels is visible here. The
 * fragments, dialogs and bottom sheets listed below have their @Inject members filled from it. It
 * also opens three narrower children, GalleryFragmentComponent, CommentsComponent and
 * ProfileFragmentInjector, and each one takes its module instance as the plus argument. It extends
 * five feature Dependencies interfaces, so Dagger must provide all their provision methods, and
 * the instance can be passed to those features directly.
 */
package mobi.garlavel.di.component

import obtavel.ToolbarLayoutResolver
import app.blocked.ProfileFragmentHolder
import app.blocked.ProfileFragmentInjector
import app.di.EvleLioDependencies
import mobi.garlavel.bans.moderator.BanDurationTypesFragment
import mobi.garlavel.bans.moderator.BanReasonFragment
import mobi.garlavel.bans.moderator.BanUserFragment
import mobi.garlavel.bans.user.AppealsFragment
import mobi.garlavel.bans.user.BanCommentFragment
import mobi.garlavel.bans.user.BanContentFragment
import mobi.garlavel.comments.dialogs.NewCommentsBottomSheetDialog
import mobi.garlavel.common.CommonFeedAdapterComponent
import mobi.garlavel.crosspromotion.interstitial.CrossPromotionInterstitialFragment
import mobi.garlavel.debugpanel.view.EventsFilterDialogFragment
import mobi.garlavel.fragment.PickImageDialogFragment
import mobi.garlavel.gallery.NativeAdReportFragment
import mobi.garlavel.gallery.collective.CollectivePromoBottomSheetFragment
import mobi.garlavel.gallery.items.elements.phone.PhoneConfirmationFragment
import mobi.garlavel.gallery.items.elements.phone.PhoneRequestingFragment
import mobi.garlavel.gallery.summary.MemeSummaryFragment
import mobi.garlavel.gallery.tag.TagGridFragment
import mobi.garlavel.gallery_new.mono.PublishingDialogFragment
import mobi.garlavel.inapp.billing_screen.BillingFragment
import mobi.garlavel.inapp.boost.BoostContentBottomSheetDialog
import mobi.garlavel.main.toolbar.NewToolbarFragment
import mobi.garlavel.main.toolbar.ToolbarFragment
import mobi.garlavel.map.GarlaVelMapFragment
import mobi.garlavel.map.intro.MapsGeoStubFragment
import mobi.garlavel.map.intro.MapsIntroFragment
import mobi.garlavel.map.panel.NewAnonUserBottomSheetFragment
import mobi.garlavel.map.panel.user_cluster.UserClusterBottomSheetFragment
import mobi.garlavel.map.requests.GeoRequestsFragment
import mobi.garlavel.mysmiles.MySmilesGridFragment
import mobi.garlavel.onboarding.classifier.UserClassifierFragment
import mobi.garlavel.onboarding.terms.TermsOfServiceOnboardingFragment
import mobi.garlavel.privacy.ccpa.IabUsaPrivacyDialogFragment
import mobi.garlavel.privacy.ccpa.UsaPrivacyMoreInfoDialogFragment
import mobi.garlavel.privacy.common.PrivacyDialogFragment
import mobi.garlavel.privacy.lgpd.IabLgpdPrivacyDialogFragment
import mobi.garlavel.profile.ExploreStubFragment
import mobi.garlavel.profile.OtherProfileFragment
import mobi.garlavel.profile.OwnProfileFragment
import mobi.garlavel.profile.ProfileStubFragment
import mobi.garlavel.profile.editor.ProfileEditorFragment
import mobi.garlavel.profile.editor.cover.ChooseCoverFragment
import mobi.garlavel.profile.featured.UserFeaturedGridFragment
import mobi.garlavel.profile.myactivity.MyActivityFeedFragment
import mobi.garlavel.profile.mycontent.ContentChooserGridFragment
import mobi.garlavel.profile.settings.common.activities.MyNewsSettingsFragment
import mobi.garlavel.profile.settings.common.phone.PhoneSettingsFragment
import mobi.garlavel.profile.settings.common.privacy.PrivacyFragment
import mobi.garlavel.profile.settings.common.privacy.blockedlist.BlockedListFragment
import mobi.garlavel.profile.settings.common.privacy.dialog.PrivacyStatusDialogFragment
import mobi.garlavel.rate.RateFragment
import mobi.garlavel.search.tag.TagSuggestFragment
import mobi.garlavel.settings.SettingsFragment
import mobi.garlavel.social.auth.age.popup.TooYoungBottomSheetFragment
import mobi.garlavel.social.auth.home.social.SocialAuthHomeFragment
import app.socialauth.AuthHomeModule
import app.socialauth.EmailAuthModule
import mobi.garlavel.social.auth.home.ab.NewAuthHomeFragment
import mobi.garlavel.social.auth.login.social.SocialFragmentLoginView
import mobi.garlavel.social.auth.login.ab.NewFragmentLoginView
import mobi.garlavel.social.auth.register.ab.NewFragmentRegisterView
import mobi.garlavel.social.auth.register.social.SocialFragmentRegisterView
import mobi.garlavel.social.share.IntentShareFragment
import mobi.garlavel.social.share.actions.snapchat.SnapchatShareFragment
import mobi.garlavel.social.share.email.EmailShareFragment
import mobi.garlavel.social.share.facebook.FacebookShareImageFragment
import mobi.garlavel.social.share.instagram.InstagramShareFragment
import mobi.garlavel.social.share.instagram.InstagramStoriesShareFragment
import mobi.garlavel.social.share.linkedin.LinkedInShareFragment
import mobi.garlavel.social.share.odnoklassniki.OdnoklassnikiShareFragment
import mobi.garlavel.social.share.sms.MMSShareFragment
import mobi.garlavel.social.share.twitter.TwitterShareFragment
import mobi.garlavel.social.share.vk.VkShareFragment
import mobi.garlavel.social.share.whatsapp.WhatsappShareImageFragment
import mobi.garlavel.studio.publish.geo.ContentGeoFragment
import mobi.garlavel.support.SupportFragment
import mobi.garlavel.support.datadeletion.CreateDataDeletionRequestFragment
import mobi.garlavel.support.datadeletion.DeletionRequestFailFragment
import mobi.garlavel.support.datadeletion.DeletionRequestSuccessFragment
import mobi.garlavel.support.datadeletion.attention.DataDeletionConfirmDialogFragment
import mobi.garlavel.userlists.NewRepublishersUserListFragment
import mobi.garlavel.userlists.NewSmilersUserListFragment
import mobi.garlavel.userlists.NewSubscribersUserListFragment
import mobi.garlavel.userlists.NewSubscriptionsUserListFragment
import app.di3.GalleryFragmentModule
import app.di3.CommentsModule
import app.di3.BannerViewModelModule
import app.di3.FragmentModule
import app.di3.AppUpdatesModule
import app.di3.FragmentViewModelModule
import app.di3.MapModule
import dagger.Subcomponent
import dravevan.DraveVanDependencies
import feed.FeedDependencies
import store.StoreDependencies
import photo.PhotoDependencies
import fragmentmodule.FragmentModuleProvider
import app.blocked.BlockedUsersViewModelFactory

@Subcomponent(modules = [FragmentModule::class, AppUpdatesModule::class, BannerViewModelModule::class, FragmentViewModelModule::class, MapModule::class, ToolbarLayoutResolver::class, AuthHomeModule::class, EmailAuthModule::class, BlockedUsersViewModelFactory::class])
interface FragmentComponent : FeedDependencies, EvleLioDependencies, DraveVanDependencies, StoreDependencies, PhotoDependencies {

    /**
     * Each read asks the graph anew, so whether the same FragmentModuleProvider comes back depends
     * on how its binding is scoped.
     */
    val fragmentModuleProvider: FragmentModuleProvider

    fun inject(fragment: UserClusterBottomSheetFragment)

    fun inject(fragment: GarlaVelMapFragment)

    fun inject(privacyStatusDialogFragment: PrivacyStatusDialogFragment)

    /**
     * The parameter name differs from the type; UsaPrivacyMoreInfoDialogFragment alone decides
     * which injector Dagger uses for this call.
     */
    fun inject(iabUsaPrivacyDialogFragment: UsaPrivacyMoreInfoDialogFragment)

    fun inject(fragment: MapsIntroFragment)

    fun inject(newSubscriptionsUserListFragment: NewSubscriptionsUserListFragment)

    fun inject(contentChooserGridFragment: ContentChooserGridFragment)

    fun inject(fragment: ContentGeoFragment)

    /**
     * Injects a SupportFragment, whatever the parameter is called.
     */
    fun inject(newChannelsFragment: SupportFragment)

    fun inject(newRepublishersUserListFragment: NewRepublishersUserListFragment)

    fun inject(profileEditorFragment: ProfileEditorFragment)

    /**
     * The fragment must make this call before it uses any injected field, because Dagger assigns
     * them only inside it.
     */
    fun inject(fragment: PublishingDialogFragment)

    fun inject(fragment: BillingFragment)

    fun inject(fragment: FacebookShareImageFragment)

    fun inject(profileStubFragment: ProfileStubFragment)

    fun inject(newSubscribersUserListFragment: NewSubscribersUserListFragment)

    fun inject(fragment: LinkedInShareFragment)

    /**
     * The moderator ban screens, BanUserFragment, BanReasonFragment and BanDurationTypesFragment,
     * each use a separate overload spread through this interface. Where a method appears here has
     * no effect on the generated code.
     */
    fun inject(banUserFragment: BanUserFragment)

    fun inject(fragment: DataDeletionConfirmDialogFragment)

    fun inject(fragment: CrossPromotionInterstitialFragment)

    /**
     * Builds a GalleryFragmentComponent with the supplied GalleryFragmentModule. That child sees
     * this component's bindings, including everything FragmentModule provides, and adds its own
     * gallery modules on top.
     */
    fun plus(galleryModule: GalleryFragmentModule): GalleryFragmentComponent

    fun inject(banCommentFragment: BanCommentFragment)

    /**
     * Dagger treats a component method that takes a module and returns another component as a
     * subcomponent factory. Each call therefore yields a new ProfileFragmentInjector configured by
     * the given ProfileFragmentHolder.
     */
    fun plus(profileModule: ProfileFragmentHolder): ProfileFragmentInjector

    fun inject(eventsFilterDialogFragment: EventsFilterDialogFragment)

    /**
     * The name differs from inject, but Dagger recognises members-injection methods by their
     * single parameter. For PhoneSettingsFragment this method therefore behaves like the others.
     */
    fun injectPhoneSettingsFragment(fragment: PhoneSettingsFragment)

    fun inject(fragment: PhoneConfirmationFragment)

    fun inject(fragment: TooYoungBottomSheetFragment)

    /**
     * Each share fragment type has its own overload; a fragment injected through another type's
     * overload would keep its own fields unset.
     */
    fun inject(fragment: MMSShareFragment)

    fun inject(fragment: ExploreStubFragment)

    fun inject(fragment: OdnoklassnikiShareFragment)

    fun inject(banReasonFragment: BanReasonFragment)

    fun inject(userFeaturedGridFragment: UserFeaturedGridFragment)

    fun inject(fragment: NewAnonUserBottomSheetFragment)

    fun inject(fragment: InstagramStoriesShareFragment)

    fun inject(fragment: MyActivityFeedFragment)

    fun inject(pickImageDialogFragment: PickImageDialogFragment)

    fun inject(ownProfileFragment: OwnProfileFragment)

    fun inject(banContentFragment: BanContentFragment)

    fun inject(fragment: MySmilesGridFragment)

    fun inject(fragment: EmailShareFragment)

    fun inject(fragment: CreateDataDeletionRequestFragment)

    /**
     * CommonFeedAdapterComponent gets its members the same way, so whatever holds it must call
     * this before using its injected fields.
     */
    fun inject(commonFeedAdapterComponent: CommonFeedAdapterComponent)

    fun inject(fragment: NativeAdReportFragment)

    fun inject(chooseCoverFragment: ChooseCoverFragment)

    fun inject(fragment: UserClassifierFragment)

    fun inject(memeSummaryFragment: MemeSummaryFragment)

    fun inject(fragment: RateFragment)

    fun inject(fragment: InstagramShareFragment)

    fun inject(settingsFragment: SettingsFragment)

    fun inject(myNewsSettingsFragment: MyNewsSettingsFragment)

    fun inject(blockedListFragment: BlockedListFragment)

    fun inject(newSmilersUserListFragment: NewSmilersUserListFragment)

    fun inject(tagSuggestFragment: TagSuggestFragment)

    fun inject(fragment: GeoRequestsFragment)

    fun inject(fragment: CollectivePromoBottomSheetFragment)

    fun inject(fragment: WhatsappShareImageFragment)

    fun inject(twitterShareFragment: TwitterShareFragment)

    fun inject(fragment: VkShareFragment)

    fun inject(fragment: TermsOfServiceOnboardingFragment)

    fun inject(fragment: DeletionRequestFailFragment)

    fun inject(fragment: NewToolbarFragment)

    /**
     * Each auth screen, social or ab, has its own overload because Dagger injects only the members
     * visible from the declared parameter type.
     */
    fun inject(fragment: SocialAuthHomeFragment)

    fun inject(fragment: NewAuthHomeFragment)

    fun inject(fragment: SocialFragmentLoginView)

    fun inject(fragment: NewFragmentLoginView)

    fun inject(fragment: NewFragmentRegisterView)

    fun inject(fragment: SocialFragmentRegisterView)

    fun inject(banDurationTypesFragment: BanDurationTypesFragment)

    fun inject(fragment: NewCommentsBottomSheetDialog)

    /**
     * The two IAB privacy dialogs take separate overloads, since members injection follows the
     * exact declared class.
     */
    fun inject(iabUsaPrivacyDialogFragment: IabUsaPrivacyDialogFragment)

    fun inject(iabLgpdPrivacyDialogFragment: IabLgpdPrivacyDialogFragment)

    fun inject(mapsGeoStubFragment: MapsGeoStubFragment)

    fun inject(fragment: BoostContentBottomSheetDialog)

    fun inject(fragment: PhoneRequestingFragment)

    fun inject(tagGridFragment: TagGridFragment)

    fun inject(privacyDialogFragment: PrivacyDialogFragment)

    fun inject(appealsFragment: AppealsFragment)

    fun inject(fragment: IntentShareFragment)

    /**
     * Creates a CommentsComponent from the given CommentsModule; as with the other plus methods,
     * each call yields a separate child instance.
     */
    fun plus(commentsModule: CommentsModule): CommentsComponent

    fun inject(privacyFragment: PrivacyFragment)

    fun inject(toolbarFragment: ToolbarFragment)

    fun inject(otherProfileFragment: OtherProfileFragment)

    fun inject(fragment: SnapchatShareFragment)

    fun inject(fragment: DeletionRequestSuccessFragment)

}
