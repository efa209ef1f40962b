package chatpoll

/**
 * The chat poll screen's contract with the activity component, which extends it. No file in the tree reads a
 * member through it, so it declares none.
 */
interface ChatPollDependencies
