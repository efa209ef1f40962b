/*
 * Holds no constants; its private constructor is its only member.
 */
package co.telralio.subscriptions.telmevia.api;

public final class R$string {
  private R$string() {}
}
