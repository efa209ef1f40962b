/*
 * Holds two int constants; the private constructor prevents any instances.
 */
package co.telralio.prirorix.impl;

public final class R$layout {
  public static final int layoutResourceFirst = 2131558846;

  public static final int layoutResourceSecond = 2131558847;

  private R$layout() {}
}
