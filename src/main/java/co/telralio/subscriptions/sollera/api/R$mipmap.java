/*
 * Holds no constants; its private constructor is its only member.
 */
package co.telralio.subscriptions.sollera.api;

public final class R$mipmap {
  private R$mipmap() {}
}
