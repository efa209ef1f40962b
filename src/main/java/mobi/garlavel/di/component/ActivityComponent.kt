/*
 * Defines the per-activity layer of the Dagger graph. AppComponent.createActivityComponent builds
 * one instance per call, that instance injects the activities listed here, and
 * plus(FragmentModule) opens the FragmentComponent beneath it. Bindings marked @ActivityScope are
 * cached once per instance, and everything bound in AppComponent stays reachable. Because the
 * interface extends many feature Dependencies interfaces, Dagger has to supply every provision
 * method they declare. The same object can then be handed to each feature as its own Dependencies
 * type.
 */
package mobi.garlavel.di.component

import app.onboarding.OnboardingEvents
import app.splash.ListenerRegistry
import app.status.StatusUpdater
import app.chat.di2.ChatOperatorsDependencies
import app.explore.chats.ZenvoRixChatDependencies
import app.explore.di.ZenvoRixElementsDependencies
import app.explore.fragment.ZenvoRixDependencies
import app.explore.grid.ZenvoRixGridDependencies
import app.explore.search2.ExploreSearchDependencies
import app.messenger.confirm.ConfirmScreenDependencies
import app.viewimage.di.ChatViewImageDependencies
import createchat.ChatCreateDependencies
import chatsettings.ChatSettingsDependencies
import chatscreen.ChatScreenDependencies
import com.common.bans.user.BanMonoGalleryActivity
import com.common.captcha.presentation.activity.DialogCaptchaActivity
import com.common.debugpanel.DebugPanelActivity
import com.common.debugpanel.ads.AdsDebugPanelActivity
import com.common.gallery.tag.TagsEditActivity
import com.common.interstitial.onstart.InterstitialSeparatedActivity
import com.common.main.MenuActivity
import com.common.messenger.MessengerBaseActivity
import com.common.notifications.fullscreen.FullscreenBubbleNotificationActivity
import com.common.notifications.fullscreen.FullscreenNotificationActivity
import com.common.notifications.handlers.debug.DebugNotificationsActivity
import com.common.onboarding.main.OnboardingActivity
import com.common.permission.PermissionActivity
import com.common.profile.experience.MemeExperienceActivity
import com.common.profile.settings.common.notifications.NotificationSettingsActivity
import com.common.profile.settings.common.ProfileSettingsActivity
import com.common.profile.settings.common.phone.PhoneSettingsActivity
import com.common.social.auth.AuthActivity
import com.common.social.auth.login.email.reset.EmailPasswordResetActivity
import com.common.social.share.ShareActivity
import com.common.splash.StartActivity
import com.common.support.SupportActivity
import explore.tabs.component.ZenvoRixTabsDependencies
import explore.tags.grid.ZenvoRixTagGridDependencies
import explore.users.compilation.ZenvoRixUsersCompilationDependencies
import obvorio.RecentSearchDependencies
import interstitial.onstart.di.InterstitialLoaderDependencies
import messenger.ban.di.ChatBlockedDependencies
import mobi.garlavel.app.GarlaVelActivity
import mobi.garlavel.profile.EmailActionActivity
import mobi.garlavel.splash.SplashActivity
import ban.content.BanContentDependencies
import messengerregistration.MessengerRegistrationDependencies
import app.di3.FragmentModule
import app.di3.AdsModuleFactory
import app.di3.ChatModule
import app.di3.NativeAdsModule2
import app.nativead.di.NativeFeedAdFactory
import app.di3.ScreenFactory
import app.mainmenu.MenuController
import dagger.Subcomponent
import mobi.garlavel.di.scope.ActivityScope
import activity.di.SettingsDependencies
import media.MediaDependencies
import chatdetails.ChatDetailsDependencies
import chatmenu.ChatMenuDependencies
import chatinvite.ChatInviteDependencies
import telletix.TelleTixDependencies
import chatmedia.ChatMediaDependencies
import chatpoll.ChatPollDependencies
import chatreaction.ChatReactionDependencies
import messenger.MessengerDependencies
import chatsearch.ChatSearchDependencies
import chatunread.ChatUnreadDependencies
import chatattach.ChatAttachDependencies
import navigation.RootNavigationComponent
import boostactivity.BoostActivityComponent
import app.consent.DataDeletionRequestDependencies
import settingsdi.ProfileSettingsDependencies

/**
 * createActivityComponent passes in only a ScreenFactory instance, so Dagger must be able to
 * create the other four modules itself, and none of them may need constructor arguments. The
 * chatmembers, chatcreate and chatinvites packages each contribute an interface named
 * ChatDependencies, so those three are written with their package to keep the simple names apart.
 */
@ActivityScope
@Subcomponent(modules = [ScreenFactory::class, AdsModuleFactory::class, ChatModule::class, NativeAdsModule2::class, NativeFeedAdFactory::class])
interface ActivityComponent : RootNavigationComponent,
    SettingsDependencies,
    InterstitialLoaderDependencies,
    MediaDependencies,
    ChatBlockedDependencies,
    ChatDetailsDependencies,
    ChatScreenDependencies,
    ChatMenuDependencies,
    ChatOperatorsDependencies,
    ChatInviteDependencies,
    chatmembers.ChatDependencies,
    ChatSettingsDependencies,
    ChatCreateDependencies,
    TelleTixDependencies,
    ChatMediaDependencies,
    chatcreate.ChatDependencies,
    chatinvites.ChatDependencies,
    ChatPollDependencies,
    ChatReactionDependencies,
    ConfirmScreenDependencies,
    MessengerDependencies,
    ChatSearchDependencies,
    ChatUnreadDependencies,
    ChatViewImageDependencies,
    ChatAttachDependencies,
    MessengerRegistrationDependencies,
    BanContentDependencies,
    ZenvoRixDependencies,
    ExploreSearchDependencies,
    ZenvoRixTabsDependencies,
    RecentSearchDependencies,
    ZenvoRixElementsDependencies,
    ZenvoRixGridDependencies,
    ZenvoRixUsersCompilationDependencies,
    ZenvoRixChatDependencies,
    ZenvoRixTagGridDependencies,
    BoostActivityComponent,
    DataDeletionRequestDependencies,
    ProfileSettingsDependencies {

    /**
     * Each provision property becomes a getter that Dagger implements; the getter returns whatever
     * the graph binds for the type, and the property name plays no part in which object comes
     * back.
     */
    val onboardingScreenInteractions: OnboardingEvents
    val settingsUserProfileProvider: StatusUpdater
    val splashTimersController: ListenerRegistry

    /** The main screen's menu; NewMenuFragment reads it when its host is a MenuActivity. */
    override val menuController: MenuController

    fun inject(activity: BanMonoGalleryActivity)

    fun inject(activity: DialogCaptchaActivity)

    fun inject(debugPanelActivity: DebugPanelActivity)

    fun inject(adsDebugPanelActivity: AdsDebugPanelActivity)

    fun inject(activity: TagsEditActivity)

    /**
     * If a subclass is passed under the static type MessengerBaseActivity, only members declared
     * on MessengerBaseActivity and its supertypes get injected, not fields the subclass adds.
     */
    fun inject(messengerActivity: MessengerBaseActivity)

    fun inject(activity: FullscreenBubbleNotificationActivity)

    fun inject(activity: FullscreenNotificationActivity)

    fun inject(activity: DebugNotificationsActivity)

    fun inject(permissionActivity: PermissionActivity)

    fun inject(activity: MemeExperienceActivity)

    fun inject(notificationSettingsActivity: NotificationSettingsActivity)

    fun inject(activity: PhoneSettingsActivity)

    fun inject(activity: AuthActivity)

    fun inject(emailPasswordResetActivity: EmailPasswordResetActivity)

    fun inject(shareActivity: ShareActivity)

    fun inject(startActivity: StartActivity)

    fun inject(activity: SupportActivity)

    /**
     * ActivityInjector injects these bypassed activities reflectively, through an inject method
     * declared with exactly their class; without one they get no component.
     */
    fun inject(activity: MenuActivity)

    fun inject(activity: OnboardingActivity)

    fun inject(activity: ProfileSettingsActivity)

    fun inject(activity: InterstitialSeparatedActivity)

    /**
     * The activity must already exist and must make this call before it reads any injected field,
     * since Dagger assigns them only inside the call; a second call assigns them again from this
     * component.
     */
    fun inject(garlaVelActivity: GarlaVelActivity)

    fun inject(emailActionActivity: EmailActionActivity)

    fun inject(splashActivity: SplashActivity)

    fun plus(fragmentModule: FragmentModule): FragmentComponent
}
