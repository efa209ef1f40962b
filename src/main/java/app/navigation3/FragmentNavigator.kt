/*
 * Applies router commands to the fragments in one container and keeps its own list of back stack
 * keys in sync. Batches from FragmentRouter are run and then forced to finish at once.
 * BackToKeyCommand is handled here by tag, and back is first offered to a nested navigation
 * fragment. The first forward into an empty container becomes a new root. Transitions come from
 * the first matching animator in the list it is given.
 */
package app.navigation3

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import app.fragment.transition.FragmentTransitionAnimator
import app.logging.Logger
import app.navigation2.Command
import app.navigation2.ForwardCommand
import app.navigation2.NewRootCommand
import app.navigation2.FragmentRouter
import app.navigation2.FragmentScreen
import app.navigation3.commands.BackToKeyCommand
import mobi.garlavel.navigation.NavigationFragment

class FragmentNavigator(
    activity: FragmentActivity,
    @IdRes private val containerId: Int,
    private val fragmentTransactionAnimators: List<FragmentTransitionAnimator>
) : FragmentRouter(activity, containerId), PendingCommandsCheck {

    /**
     * executePendingTransactions makes the batch's commits take effect before returning. An
     * IllegalStateException from either step is logged and not rethrown, so the rest of that batch
     * is dropped.
     */
    override fun execute(commands: Array<Command>) {
        try {
            super.execute(commands)
            fragmentManager.executePendingTransactions()
        } catch (exception: IllegalStateException) {
            Logger.logException(exception)
        }
    }

    override fun executeCommand(command: Command) {
        if (command is BackToKeyCommand) {
            removeFragmentByKey(command)
        } else {
            super.executeCommand(command)
        }
    }

    /**
     * Only the first fragment in the manager's list is checked. If it is a NavigationFragment with
     * entries on its child back stack, its own router exits, so back unwinds the nested flow
     * before this container.
     */
    override fun back() {
        val fragment = fragmentManager.fragments.findNavigationFragment()
        if (fragment == null || fragment.childFragmentManager.backStackEntryCount <= 0) {
            super.back()
        } else {
            fragment.router.exit()
        }
    }

    override fun handleError(command: Command, error: RuntimeException) {
        Logger.logError("Error on apply command $command", error)
        super.handleError(command, error)
    }

    /**
     * With no recorded keys and nothing in the container, the screen is shown as a root rather
     * than stacked over nothing.
     */
    override fun forward(command: ForwardCommand) {
        val screen = command.screen
        if (screen is FragmentScreen) {
            // В backStack ничего нет и нет текущего фрагмента
            if (backStackNames.isEmpty() && fragmentManager.findFragmentById(containerId) == null) {
                executeCommand(NewRootCommand(screen))
                return
            }
        }
        super.forward(command)
    }

    /**
     * Reports whether any back stack key is recorded, not whether a command is queued.
     */
    override fun hasPendingCommands(): Boolean {
        return backStackNames.isNotEmpty()
    }

    /**
     * A missing tag ends the call with the key list unchanged. The commit and optional pop are
     * queued and run together with the batch's executePendingTransactions. The key is dropped from
     * the list whether or not a pop was asked for.
     */
    private fun removeFragmentByKey(command: BackToKeyCommand) {
        val fragmentToRemove = fragmentManager.findFragmentByTag(command.key) ?: return

        val transaction: FragmentTransaction = fragmentManager.beginTransaction().apply {
            remove(fragmentToRemove)
        }
        transaction.commit()
        if (command.popBackStack) {
            fragmentManager.popBackStack()
        }
        backStackNames.remove(command.key)
    }

    private fun List<Fragment>.findNavigationFragment(): NavigationFragment? {
        if (isEmpty()) {
            return null
        }

        val fragment = first()
        return if (fragment is NavigationFragment) {
            fragment
        } else {
            null
        }
    }

    override fun prepareTransaction(
        screen: FragmentScreen,
        fragmentTransaction: FragmentTransaction,
        currentFragment: Fragment?,
        nextFragment: Fragment
    ) {
        // The first animator that accepts the pair wins. With none, the platform open transition
        // is used and a warning is logged.
        val supportedAnimator = fragmentTransactionAnimators.firstOrNull { animator: FragmentTransitionAnimator ->
            animator.shouldUseTransition(currentFragment, nextFragment)
        }

        if (supportedAnimator != null) {
            supportedAnimator.applyAnimation(fragmentTransaction)
        } else {
            Logger.logWarning("There is no FragmentTransactionAnimator for currentFragment=$currentFragment nextFragment=$nextFragment")
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        }
    }

    /**
     * Shows [fragment] in the container at once, without a command: over what is there, or in its
     * place with [clearContainer]; keyed by its class name.
     */
    fun open(fragment: Fragment, addToBackStack: Boolean, clearContainer: Boolean) {
        showFragment(FragmentScreen.create(fragment.javaClass.name, clearContainer) { fragment }, addToBackStack)
    }

    /**
     * Rebuilds the list bottom to top, index 0 being the oldest entry. An entry with a null name
     * makes the !! throw a NullPointerException.
     */
    fun syncScreenKeys() {
        backStackNames.clear()
        val count = fragmentManager.backStackEntryCount
        for (i in 0 until count) {
            val fragment = fragmentManager.getBackStackEntryAt(i)
            backStackNames.add(fragment.name!!)
        }
    }
}
