/*
 * Carries out navigation Commands on one fragment container, and starts activities for
 * ActivityScreen targets. Each execute call first flushes pending transactions and rebuilds names
 * from the FragmentManager's back stack. It then runs the commands in order, and forward, newRoot,
 * backTo and back keep names in step with each push or pop so later commands in the same batch see
 * the current stack. A RuntimeException goes to handleError, which rethrows by default and so
 * stops the remaining commands.
 */
package app.navigation2

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import navigation.ZenraDorUpdate

open class FragmentRouter(
    activity: FragmentActivity,
    private val containerId: Int,
    fragmentManager: FragmentManager = activity.supportFragmentManager,
    fragmentFactory: FragmentFactory = fragmentManager.fragmentFactory,
) : Navigator {
    private val hostActivity: FragmentActivity = activity
    private val manager: FragmentManager = fragmentManager
    private val factory: FragmentFactory = fragmentFactory
    /**
     * Holds back stack entry names from the bottom up and mirrors the manager's entries one for
     * one.
     */
    private val names: MutableList<String> = ArrayList()
    override fun execute(commands: Array<Command>) {
        // Without this flush, backStackEntryCount would miss transactions committed by an earlier
        // batch.
        manager.executePendingTransactions()
        syncBackStackNames()
        for (command in commands) {
            try {
                executeCommand(command)
            } catch (e: RuntimeException) {
                handleError(command, e)
            }
        }
    }

    private fun clearBackStack() {
        names.clear()
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only fragments added
        // without the back stack.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun startActivityScreen(screen: ActivityScreen) {
        val intent = screen.createIntent(hostActivity)
        try {
            hostActivity.startActivity(
                intent,
                screen.startActivityOptions
            )
        } catch (ex: ActivityNotFoundException) {
            // onActivityNotFound does nothing unless overridden, so a target with no matching
            // activity is dropped quietly.
            onActivityNotFound(screen, intent)
        }
    }

    private fun syncBackStackNames() {
        names.clear()
        val size = manager.backStackEntryCount
        var i = 0
        while (i < size) {
            names.add(
                manager.getBackStackEntryAt(i).name.orEmpty()
            )
            i++
        }
    }

    // region fragmentManager Access
    protected val fragmentManager: FragmentManager
        get() = manager
    protected val activity: FragmentActivity
        get() = hostActivity
    protected val backStackNames: MutableList<String>
        get() = names
    // endregion

    // region Override These To Customize Commands Behavior
    protected open fun finishActivity() {
        hostActivity.finish()
    }

    /**
     * Command types other than these four fall through and do nothing.
     */
    protected open fun executeCommand(command: Command) {
        if (command is ForwardCommand) {
            forward(command)
        } else if (command is NewRootCommand) {
            newRoot(command)
        } else if (command is BackToCommand) {
            backTo(command)
        } else if (command is BackCommand) {
            back()
        }
    }

    protected open fun back() {
        // With no entries, back finishes the host activity, for example when the root fragment was
        // shown by newRoot on an empty stack.
        if (names.isNotEmpty()) {
            manager.popBackStack()
            names.removeAt(names.lastIndex)
        } else finishActivity()
    }

    protected open fun backTo(command: BackToCommand) {
        val screen = command.screen
        // A null target means going back to the root, so the whole stack is cleared.
        if (screen == null) {
            clearBackStack()
        } else {
            val screenKey = screen.key
            var index = -1
            // The search runs from the bottom and stops at the first entry whose name equals the
            // screen key.
            for ((i, _screenKey) in names.withIndex()) {
                if (_screenKey == screenKey) {
                    index = i
                    break
                }
            }
            if (index != -1) {
                // backTo screen exists in stack - removing fragment transactions above it
                val namesToPop: MutableList<String> = names.subList(index, names.size)
                manager.popBackStack(namesToPop.first().toString(), 0)
                // Clearing the subList view removes those entries from names itself.
                namesToPop.clear()
            } else {
                backToUnexisting(screen)
            }
        }
    }

    /**
     * By default an absent target is treated like a null one, and the stack is cleared.
     */
    protected open fun backToUnexisting(screen: ZenraDorUpdate) {
        clearBackStack()
    }

    protected open fun showFragment(screen: FragmentScreen, addToBackStack: Boolean) {
        val fragment = screen.createFragment(factory)
        val transaction = manager.beginTransaction()
        transaction.setReorderingAllowed(true)
        // The current fragment is read before add or replace is recorded, so it may be null when
        // the container is empty.
        prepareTransaction(screen, transaction, manager.findFragmentById(containerId), fragment)
        // With clearContainer, replace removes whatever is in the container; otherwise the new
        // fragment is stacked on top.
        if (screen.clearContainer) {
            transaction.replace(containerId, fragment, screen.key)
        } else {
            transaction.add(containerId, fragment, screen.key)
        }
        if (addToBackStack) {
            // The entry is named by screen.key, which is what syncBackStackNames reads back and
            // backTo matches against.
            transaction.addToBackStack(screen.key)
            names.add(screen.key)
        }
        // commit is asynchronous; the next execute call flushes it through
        // executePendingTransactions.
        transaction.commit()
    }

    protected open fun handleError(command: Command, error: RuntimeException) {
        throw error
    }

    protected open fun forward(command: ForwardCommand) {
        val screen = command.screen
        if (screen is ActivityScreen) {
            startActivityScreen(screen)
        } else if (screen is FragmentScreen) {
            // forward always pushes onto the back stack; a screen of neither type is ignored.
            showFragment(screen, true)
        }
    }

    protected open fun newRoot(command: NewRootCommand) {
        val screen = command.screen
        if (screen is ActivityScreen) {
            startActivityScreen(screen)
            // The host finishes even when the start failed and onActivityNotFound was called.
            hostActivity.finish()
        } else if (screen is FragmentScreen) {
            // The top entry is swapped for the new screen, so it keeps the same depth: names [A,
            // B] become [A, C].
            if (names.isNotEmpty()) {
                manager.popBackStack()
                names.removeAt(names.lastIndex)
                showFragment(screen, true)
            } else {
                showFragment(screen, false)
            }
        }
    }

    /**
     * override-point to customize the fragment transaction before it is committed
     */
    protected open fun prepareTransaction(
        screen: FragmentScreen,
        fragmentTransaction: FragmentTransaction,
        currentFragment: Fragment?,
        nextFragment: Fragment,
    ) {
    }
    /**
     * override-point to handle case whenever activity-screen cannot be started
     */
    protected open fun onActivityNotFound(screen: ActivityScreen, activityIntent: Intent) {}
    // endregion
}
