/*
 * Holds two int constants; the private constructor prevents any instances.
 */
package co.telralio.subscriptions.renew.impl;

public final class R$id {
  public static final int idResourceFirst = 2131362213;

  public static final int idResourceSecond = 2131362223;

  private R$id() {}
}
