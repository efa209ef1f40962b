/*
 * Holds one int constant, stringResourceId; the private constructor prevents instances.
 */
package co.telralio.subscriptions.appiconchanger.api;

public final class R$string {
  public static final int stringResourceId = 2131954248;

  private R$string() {}
}
