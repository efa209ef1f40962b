package feed

/**
 * What the feed feature takes from its host; FragmentComponent is that host for the fragments it
 * injects. No member is read yet.
 */
interface FeedDependencies
