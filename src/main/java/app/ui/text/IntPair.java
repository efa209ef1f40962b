/*
 * Immutable start and end index pair, either one shared index or two.
 */
package app.ui.text;

public class IntPair {
  public final int start;
  public final int end;

  public IntPair(int index) {
    this.start = index;
    this.end = index;
  }

  /**
   * Takes end before start.
   */
  public IntPair(int end, int start) {
    this.start = start;
    this.end = end;
  }
}
