/*
 * Holds eleven static int arrays, a through k, shaped like the generated styleable attribute
 * tables Android builds; the private constructor prevents any instance, so every array is read
 * through the class itself.
 */
package coil.compose.singleton;

public final class R$styleable {
  public static final int[] a = {
    16843036, 16843156, 16843157, 16843158,
    16843532, 16843533
  };
  public static final int[] b = {
    16842960, 16843161
  };
  public static final int[] c = {
    16843161, 16843849, 16843850, 16843851
  };
  public static final int[] d = {
    2130969826, 2130969902
  };
  public static final int[] e = {
    16843173, 16843551, 16844359, 2130968637,
    2130969371
  };
  public static final int[] f = {
    2130969222, 2130969223, 2130969224, 2130969225,
    2130969226, 2130969227, 2130969228, 2130969229
  };
  public static final int[] g = {
    16844082, 16844083, 16844095, 16844143,
    16844144, 2130969220, 2130969230, 2130969231,
    2130969232, 2130970240
  };
  public static final int[] h = {
    16843165, 16843166, 16843169, 16843170,
    16843171, 16843172, 16843265, 16843275,
    16844048, 16844049, 16844050, 16844051
  };
  public static final int[] i = {
    16843173, 16844052
  };
  /**
   * Same six values, in the same order, as array a.
   */
  public static final int[] j = {
    16843036, 16843156, 16843157, 16843158,
    16843532, 16843533
  };
  public static final int[] k = {
    16843161
  };

  private R$styleable() {
  }
}
