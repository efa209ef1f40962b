/*
 * Holds one int constant, boolResourceId; the private constructor prevents instances.
 */
package co.milavia.utils;

public final class R$bool {
  public static final int boolResourceId = 2131034121;

  private R$bool() {}
}
