/*
 * Holds no constants; its private constructor is its only member.
 */
package co.telralio.prirorix.impl;

public final class R$style {
  private R$style() {}
}
