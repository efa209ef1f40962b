/*
 * Stateless singleton that keeps every default runner from AdInitializerFactory.
 */
package ads3

object DefaultAdInitializerFactory : AdInitializerFactory
