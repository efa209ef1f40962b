package chatattach

/**
 * The chat attachment picker's contract with the activity component, which extends it. No file in the tree reads a
 * member through it, so it declares none.
 */
interface ChatAttachDependencies
