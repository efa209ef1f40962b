/*
 * Holds mutable layout settings as plain fields, read and written through getters and setters with
 * no validation or cross-field checks. Most fields start at Java defaults (0, 0f, false or null),
 * but gap starts at -1 and 焦点索引 at 3. The type, axis and indicator mode getters are marked NonNull
 * and keep that promise by replacing a null field with a default on read and storing it, so those
 * getters can change state. The style accessors read and write the field named dimension.
 */
package widget.layout;

import androidx.annotation.NonNull;

import app.appeal.AppealStatus;

public class LayoutConfig {
    private float itemScale;
    private int spacing;
    private long timestamp;
    private int focusedItem;
    private int itemWidthFraction;
    private int itemPadding;
    private int itemSpacing;
    /**
     * Starts at 3 instead of 0; set焦点索引 overwrites it with any int.
     */
    private int 焦点索引 = 3;
    private boolean requiresFocus;
    private int verticalBias;
    private int horizontalBias;
    private boolean autoHideEnabled;
    private int minGap;
    private int horizontalBiasX;
    /**
     * Starts at -1, so getGap returns -1 until setGap is called.
     */
    private int gap = -1;
    private int maxGap;
    private IndicatorMode indicatorMode;
    private int padding;
    /**
     * Stays null until setType or getType assigns it; getType replaces null with
     * AppealStatus.NONE.
     */
    private AppealStatus type;
    private boolean isFoldable;
    private boolean isFocusable;
    private boolean enabled;
    private long timeout;
    private int itemHeight;
    private int dimension;
    private Orientation axis;
    private int intrinsicHeight;

    /**
     * Style shares no field with any dimension getter: setStyle and getStyle both go through the
     * dimension field.
     */
    public void setStyle(int style) {
        this.dimension = style;
    }

    public void setIndicatorMode(IndicatorMode indicatorMode) {
        this.indicatorMode = indicatorMode;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    /**
     * Example: on a fresh config, getType stores and returns AppealStatus.NONE. After
     * setType(null), the next call stores NONE again.
     */
    @NonNull
    public AppealStatus getType() {
        if (this.type == null) {
            this.type = AppealStatus.NONE;
        }
        return this.type;
    }

    public int get焦点索引() {
        return this.焦点索引;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public int getStyle() {
        return this.dimension;
    }

    /**
     * With no axis set, or after setAxis(null), this stores and returns HORIZONTAL.
     */
    @NonNull
    public Orientation getAxis() {
        if (this.axis == null) {
            this.axis = Orientation.HORIZONTAL;
        }
        return this.axis;
    }

    public int getItemWidthFraction() {
        return this.itemWidthFraction;
    }

    public int getMaxGap() {
        return this.maxGap;
    }

    public int getHorizontalBiasX() {
        return this.horizontalBiasX;
    }

    public int getItemPadding() {
        return this.itemPadding;
    }

    public int getPadding() {
        return this.padding;
    }

    public int getVerticalBias() {
        return this.verticalBias;
    }

    /**
     * The fallback is Off rather than Auto. A null field, from a fresh config or
     * setIndicatorMode(null), is replaced by Off on read.
     */
    @NonNull
    public IndicatorMode getIndicatorMode() {
        if (this.indicatorMode == null) {
            this.indicatorMode = IndicatorMode.Off;
        }
        return this.indicatorMode;
    }

    public float getItemScale() {
        return this.itemScale;
    }

    public int getHorizontalBias() {
        return this.horizontalBias;
    }

    public int getIntrinsicHeight() {
        return this.intrinsicHeight;
    }

    public int getItemHeight() {
        return this.itemHeight;
    }

    public int getFocusedItem() {
        return this.focusedItem;
    }

    public int getItemSpacing() {
        return this.itemSpacing;
    }

    public int getGap() {
        return this.gap;
    }

    public boolean isFoldable() {
        return this.isFoldable;
    }

    public boolean isRequiresFocus() {
        return this.requiresFocus;
    }

    public boolean isAutoHideEnabled() {
        return this.autoHideEnabled;
    }

    public boolean isFocusable() {
        return this.isFocusable;
    }

    public void set焦点索引(int i) {
        this.焦点索引 = i;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setRequiresFocus(boolean requiresFocus) {
        this.requiresFocus = requiresFocus;
    }

    public void setFoldable(boolean isFoldable) {
        this.isFoldable = isFoldable;
    }

    public void setHorizontalBias(int horizontalBias) {
        this.horizontalBias = horizontalBias;
    }

    public void setFocusable(boolean isFocusable) {
        this.isFocusable = isFocusable;
    }

    public void setAutoHideEnabled(boolean autoHideEnabled) {
        this.autoHideEnabled = autoHideEnabled;
    }

    /**
     * Accepts null; getAxis then restores HORIZONTAL on its next call.
     */
    public void setAxis(Orientation axis) {
        this.axis = axis;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setMinGap(int minGap) {
        this.minGap = minGap;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setIntrinsicHeight(int intrinsicHeight) {
        this.intrinsicHeight = intrinsicHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setItemWidthFraction(int itemWidthFraction) {
        this.itemWidthFraction = itemWidthFraction;
    }

    public void setHorizontalBiasX(int horizontalBiasX) {
        this.horizontalBiasX = horizontalBiasX;
    }

    public void setItemScale(float itemScale) {
        this.itemScale = itemScale;
    }

    public void setMaxGap(int maxGap) {
        this.maxGap = maxGap;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setVerticalBias(int verticalBias) {
        this.verticalBias = verticalBias;
    }

    public void setFocusedItem(int focusedItem) {
        this.focusedItem = focusedItem;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Accepts null; getType then restores AppealStatus.NONE on its next call.
     */
    public void setType(AppealStatus type) {
        this.type = type;
    }
}
