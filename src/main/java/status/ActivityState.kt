package status

/**
 * Описываю состояние активности.
 */
enum class ActivityState {
    /**
     * There are only two values, with no intermediate or unknown state.
     */
    ACTIVE,
    INACTIVE
}
