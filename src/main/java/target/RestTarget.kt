package target

/**
 * A screen (fragment or activity) that a REST call reports back to. The callbacks receive it as
 * their first argument so that they can update the screen that asked, not a stale copy.
 */
interface RestTarget
