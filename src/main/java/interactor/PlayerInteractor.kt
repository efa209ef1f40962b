package interactor

/**
 * Marks the project config of a player-only build; PlayerStateChecker asks the running config
 * whether it is one.
 */
interface PlayerInteractor
