/*
 * Holds three int constants; a private constructor keeps the class from being instantiated.
 */
package co.telralio.prirorix.impl;

public final class R$id {
  public static final int idResourceFirst = 2131362201;

  public static final int idResourceSecond = 2131362616;

  public static final int idResourceThird = 2131364616;

  private R$id() {}
}
