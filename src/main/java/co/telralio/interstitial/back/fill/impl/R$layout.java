/*
 * Holds one int constant, layoutResourceId; the private constructor prevents instances.
 */
package co.telralio.interstitial.back.fill.impl;

public final class R$layout {
  public static final int layoutResourceId = 2131558882;

  private R$layout() {}
}
