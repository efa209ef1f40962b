/*
 * Holds no constants; its private constructor is its only member.
 */
package co.milavia.utils;

public final class R$string {
  private R$string() {}
}
