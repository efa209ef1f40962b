/*
 * Holds no constants; its private constructor is its only member.
 */
package co.telralio.boost.common;

public final class R$drawable {
  private R$drawable() {}
}
