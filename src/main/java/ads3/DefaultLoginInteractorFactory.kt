/*
 * Singleton LoginInteractorFactory that overrides nothing, so every creator keeps its interface
 * default.
 */
package ads3

object DefaultLoginInteractorFactory : LoginInteractorFactory {

}
