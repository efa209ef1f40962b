/*
 * Singleton NativeRendererProvider that declares nothing itself and relies on the interface's
 * members.
 */
package ads3

object DefaultAdSettings : NativeRendererProvider
