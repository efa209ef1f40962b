/*
 * Holds one int constant, styleResourceId; the private constructor prevents instances.
 */
package co.telralio.subscriptions.renew.impl;

public final class R$style {
  public static final int styleResourceId = 2132017758;

  private R$style() {}
}
