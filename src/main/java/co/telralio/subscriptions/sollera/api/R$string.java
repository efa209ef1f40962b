/*
 * Holds two int constants; the private constructor prevents any instances.
 */
package co.telralio.subscriptions.sollera.api;

public final class R$string {
  public static final int stringResourceFirst = 2131953244;

  public static final int stringResourceSecond = 2131953247;

  private R$string() {}
}
