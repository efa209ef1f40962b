/*
 * Ignores every reported position, so passing it disables position handling.
 */
package app.pushpermission

public class NoOpPositionListener : PositionListener {
    override fun onPositionChanged(position: Int) {
    }
}
