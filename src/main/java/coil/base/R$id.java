/*
 * Constant-only holder of one int field; its constructor is private.
 */
package coil.base;

public final class R$id {
  public static final int a = 0x7f0a023e;

  private R$id() {
  }
}
