/*
 * Gives one activity a single entry point for navigation. Each navigator interface is delegated to
 * its own coordinator, and back, result and screen calls go to ScreenRouter as commands. Those
 * commands reach fragments only through the FragmentNavigator that attachNavigator places in
 * NavigatorHolder. That navigator is built on first use and then reused. An activity is expected
 * to attach in its foreground and to remove the navigator when leaving it.
 */
package app.navigation3

import javax.inject.Inject
import androidx.appcompat.app.AppCompatActivity
import app.fragment.transition.NoFragmentTransition
import app.fragment.transition.SlideFragmentTransition
import navigation.ZenraDorUpdate
import app.navigation2.NavigatorHolder
import app.navigation4.ActionsNavigator
import app.navigation4.AuthNavigator
import app.navigation4.ChatNavigator
import app.navigation4.CommentNavigator
import app.navigation4.CommentReplyNavigator
import app.navigation4.ContentNavigator
import app.navigation4.ContentNavigator2
import app.navigation4.GalleryOpener
import app.navigation4.MenuNavigator
import app.navigation4.ProfileNavigator
import app.navigation4.TagNavigator
import app.util2.lazyNone
import co.briroto.x.R
import mobi.garlavel.di.scope.ActivityScope

/**
 * Navigator interfaces are delegated to their coordinators, while back, result and screen calls
 * are forwarded to ScreenRouter. One per activity, so that whoever reads its navigator (the intent
 * router's back) sees the back stack that the attached navigator keeps.
 */
@ActivityScope
class AppFlowCoordinator @Inject constructor(
    private val activity: AppCompatActivity,
    private val router: ScreenRouter,
    private val navigatorHolder: NavigatorHolder,
    private val exploreCoordinator: TagNavigator,
    private val profileCoordinator: ProfileNavigator,
    private val mapCoordinator: ContentNavigator,
    private val commentsCoordinator: CommentReplyNavigator,
    private val monoGalleryCoordinator: GalleryOpener,
    private val userListCoordinator: ContentNavigator2,
    private val banCoordinator: CommentNavigator,
    private val chatCoordinator: ChatNavigator,
    private val onboardingCoordinator: ActionsNavigator,
    private val authCoordinator: AuthNavigator,
    private val menuCoordinator: MenuNavigator,
) : TagNavigator by exploreCoordinator, ProfileNavigator by profileCoordinator,
    ContentNavigator by mapCoordinator, CommentReplyNavigator by commentsCoordinator,
    GalleryOpener by monoGalleryCoordinator, ContentNavigator2 by userListCoordinator,
    CommentNavigator by banCoordinator, ChatNavigator by chatCoordinator,
    ActionsNavigator by onboardingCoordinator, AuthNavigator by authCoordinator, MenuNavigator by menuCoordinator {

    /**
     * Built on the first getNavigator call, so attach, sync and any direct caller all share the
     * same FragmentNavigator and its key list.
     */
    private val lazyNavigator = lazyNone { createNavigator() }

    fun getNavigator(): FragmentNavigator {
        return lazyNavigator.value
    }

    fun setResult(resultCode: String, result: Any) {
        router.setResult(resultCode, result)
    }

    /**
     * Opens the flow's first screen, the default auth screen (AuthActivity calls it on a fresh launch);
     * the command waits in the holder until the navigator attaches.
     */
    fun start() {
        showDefaultAuth()
    }

    fun exit() {
        router.exit()
    }

    fun goBack(times: Int) {
        router.goBack(times)
    }

    fun navigateTo(screen: ZenraDorUpdate) {
        router.navigateTo(screen)
    }

    fun replaceScreen(screen: ZenraDorUpdate) {
        router.replaceScreen(screen)
    }

    /**
     * Each key becomes its own router command, in the order given, and the same popBackStack flag
     * applies to every one. For example, keys "A" and "B" with true remove A, pop, then remove B
     * and pop again.
     */
    fun backToKeys(popBackStack: Boolean, vararg screenKeys: String) {
        screenKeys.forEach { key ->
            router.backTo(key, popBackStack)
        }
    }

    /**
     * The holder gets the navigator first, which lets waiting commands run. syncScreenKeys then
     * rebuilds the key list from the fragment manager's real back stack, replacing whatever the
     * navigator held, which matters after the activity is recreated with fragments already
     * restored.
     */
    fun attachNavigator() {
        navigatorHolder.setNavigator(getNavigator())
        getNavigator().syncScreenKeys()
    }

    fun removeNavigator() {
        // After this, router commands wait in the holder until the next attachNavigator.
        navigatorHolder.removeNavigator()
    }

    fun backToKeysAndPop(vararg screenKeys: String) {
        // Shorthand for backToKeys with popping on.
        backToKeys(true, *screenKeys)
    }

    private fun createNavigator(): FragmentNavigator {
        // Order matters: FragmentNavigator uses the first animator whose shouldUseTransition
        // accepts the pair of fragments, so the slide is tried before the no-transition one.
        val screenTransitionAnimators = listOf(
            SlideFragmentTransition(),
            NoFragmentTransition()
        )

        return FragmentNavigator(
            activity,
            R.id.fragmentFrame,
            screenTransitionAnimators
        )
    }
}
