package ads2

import android.view.View
import android.view.ViewGroup

/** Finds the first view of a type in a hierarchy, depth first, the root included. */
object ViewFinder {
    @JvmStatic
    fun <T : View> findViewOfType(root: View?, type: Class<T>): T? {
        if (root == null) return null
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findViewOfType(root.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }
}

/** Switches a view between a hardware layer and no layer, as hidden web banners are kept off the GPU. */
object ViewLayerHelper {
    @JvmStatic
    fun setHardwareLayer(view: View, enabled: Boolean) {
        view.setLayerType(if (enabled) View.LAYER_TYPE_HARDWARE else View.LAYER_TYPE_NONE, null)
    }
}
