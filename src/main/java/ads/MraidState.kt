/*
 * Lists MRAID container states; toLowerCaseName yields locale-independent lowercase names such as
 * "expanded".
 */
package ads

import java.util.Locale

enum class MraidState {
    LOADING,
    DEFAULT,
    RESIZED,
    EXPANDED,
    HIDDEN;

    fun toLowerCaseName(): String = toString().lowercase(Locale.US)

}
