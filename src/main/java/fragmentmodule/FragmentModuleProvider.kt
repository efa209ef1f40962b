package fragmentmodule

/**
 * Hands out the fragment-level module to code that is not injected itself; FragmentComponent
 * exposes it. No member is called yet.
 */
interface FragmentModuleProvider
