/*
 * Holds no constants; its private constructor is its only member.
 */
package co.telralio.subscriptions.renew.impl;

public final class R$drawable {
  private R$drawable() {}
}
