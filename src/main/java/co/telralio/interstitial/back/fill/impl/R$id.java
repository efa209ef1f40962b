/*
 * Holds four static final int constants; callers compile their values in, so any change requires
 * recompiling those callers.
 */
package co.telralio.interstitial.back.fill.impl;

public final class R$id {
  public static final int idResourceFirst = 2131362254;

  public static final int idResourceSecond = 2131362483;

  public static final int idResourceThird = 2131363051;

  public static final int idResourceFourth = 2131363053;

  private R$id() {}
}
