/*
 * Holds four static final int constants, which are inlined into any code that reads them.
 */
package co.milavia.utils;

public final class R$id {
  public static final int idResourceFirst = 2131363064;

  public static final int idResourceSecond = 2131364340;

  public static final int idResourceThird = 2131364557;

  public static final int idResourceFourth = 2131364558;

  private R$id() {}
}
