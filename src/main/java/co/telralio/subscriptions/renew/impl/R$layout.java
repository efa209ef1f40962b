/*
 * Holds one int constant, layoutResourceId; the private constructor prevents instances.
 */
package co.telralio.subscriptions.renew.impl;

public final class R$layout {
  public static final int layoutResourceId = 2131558899;

  private R$layout() {}
}
