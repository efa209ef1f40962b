/*
 * Immutable pair of float values, one horizontal and one vertical.
 */
package ad.measure;

public final class FloatPair {
  public final float horizontal;
  public final float vertical;
  
  public FloatPair(float horizontal, float vertical) {
    this.horizontal = horizontal;
    this.vertical = vertical;
  }
}
