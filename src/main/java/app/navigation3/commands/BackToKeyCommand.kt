package app.navigation3.commands

import app.navigation2.Command

/**
 * Removes the fragment shown under [key] (its screen key); with [popBackStack] the top back-stack
 * entry is popped as well. Only FragmentNavigator knows it; other navigators ignore it.
 */
class BackToKeyCommand(val key: String, val popBackStack: Boolean) : Command
