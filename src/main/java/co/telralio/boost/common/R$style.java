/*
 * Holds one int constant, styleResourceId; the private constructor prevents instances.
 */
package co.telralio.boost.common;

public final class R$style {
  public static final int styleResourceId = 2132017457;

  private R$style() {}
}
