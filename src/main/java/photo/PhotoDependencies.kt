package photo

/**
 * What the photo feature takes from its host; FragmentComponent is that host. No member is read
 * yet.
 */
interface PhotoDependencies
