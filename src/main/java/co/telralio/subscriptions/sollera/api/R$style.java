/*
 * Holds one int constant, styleResourceId; the private constructor prevents instances.
 */
package co.telralio.subscriptions.sollera.api;

public final class R$style {
  public static final int styleResourceId = 2132017469;

  private R$style() {}
}
