/*
 * Three indicator settings; LayoutConfig falls back to Off when none is set.
 */
package widget.layout;

public enum IndicatorMode {
   On,
   Off,
   Auto
}
