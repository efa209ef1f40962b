/*
 * Holds no constants; its private constructor is its only member.
 */
package co.telralio.subscriptions.appiconchanger.api;

public final class R$mipmap {
  private R$mipmap() {}
}
