package app.pushpermission

public interface PositionListener {
    /**
     * Implementations get the raw position; GarraRiaPresenter adds one before comparing it.
     */
    public fun onPositionChanged(position: Int)
}
