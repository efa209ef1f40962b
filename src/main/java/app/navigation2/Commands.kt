package app.navigation2

import navigation.ZenraDorUpdate

/**
 * One step of navigation that a [FlowRouter] sends and a [Navigator] (FragmentRouter) carries out.
 * Commands are plain values so they can wait in a [NavigatorHolder] while no navigator is attached.
 */
interface Command

/** Opens [screen] on top of the current one (a new back-stack entry, or an activity start). */
class ForwardCommand(val screen: ZenraDorUpdate) : Command

/** Puts [screen] in place of the top entry (or as the root when the stack is empty). */
class NewRootCommand(val screen: ZenraDorUpdate) : Command

/** Goes back to [screen]; null means back to the root. */
class BackToCommand(val screen: ZenraDorUpdate?) : Command

/** Goes back one entry, or finishes the activity when none is left. */
class BackCommand : Command
