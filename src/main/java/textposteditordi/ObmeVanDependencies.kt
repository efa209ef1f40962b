package textposteditordi

/**
 * What the text-post editor (ObmeVanFragment) is built from; the studio component extends it so
 * StudioModule can hand itself to the editor's builder. No caller reads a member yet.
 */
interface ObmeVanDependencies
