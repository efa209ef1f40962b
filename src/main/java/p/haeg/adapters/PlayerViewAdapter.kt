package p.haeg.adapters

import android.app.Activity
import android.view.ViewGroup

internal class PlayerViewAdapter(
    playerParams: PlayerParams
) : PlayerAdapterBase(playerParams) {
    /**
     * Attaches to the first child of the player view found in the given [Activity].
     * Nothing is attached if playerView is not an [Activity].
     *
     * @param playerView The player view reference, expected to be an [Activity].
     *
     * @param playerCallback [PlayerCallback] for MP.
     */
    override fun attachToPlayerView(playerView: Any?, playerCallback: PlayerCallback) {
        (playerView as? Activity)?.let { activity ->
            ViewFinder.findPlayerView(activity, playerParams.playerViewPackageKeys.toTypedArray())
        }?.let { pView ->
            (pView as? ViewGroup)?.let {
                // Attaches to the first child only; a non-ViewGroup player view or one with no
                // children attaches nothing.
                it.getChildAt(0)
            }?.let {
                super.attachToPlayerView(it, playerCallback)
            }
        }
    }
}
