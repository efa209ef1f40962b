/*
 * Holds one int constant, layoutResourceId; the private constructor prevents instances.
 */
package co.milavia.utils;

public final class R$layout {
  public static final int layoutResourceId = 2131559546;

  private R$layout() {}
}
