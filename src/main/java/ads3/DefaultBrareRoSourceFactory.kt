/*
 * Stateless singleton that keeps every default adapter from BrareRoSourceFactory.
 */
package ads3

object DefaultBrareRoSourceFactory : BrareRoSourceFactory
