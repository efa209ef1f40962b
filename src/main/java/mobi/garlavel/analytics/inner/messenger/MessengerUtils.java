/*
 * Declares a final class with no fields or methods.
 */
package mobi.garlavel.analytics.inner.messenger;

final public class MessengerUtils {
}
