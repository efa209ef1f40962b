/*
 * Declares no members; the private constructor stops other classes creating instances.
 */
package mobi.garlavel;

public final class R$array {
    private R$array() {
    }
}
