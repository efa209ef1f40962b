package telletix

/**
 * Dependencies contract of the open-chat lists (TelleTix) that ActivityComponent serves among its
 * feature contracts. No screen of the feature reads a member of it yet, so it declares none; a
 * member added here must be provided by ActivityComponent's graph.
 */
interface TelleTixDependencies
