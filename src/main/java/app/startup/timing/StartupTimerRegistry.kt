package app.startup.timing

/**
 * One timer per stage is created up front. While enabled is false, every call does nothing or
 * returns a fixed value.
 */
public object StartupTimerRegistry {
    private val timers: Map<StartupStage, TimeController> =
        StartupStage.entries.associateWith { type ->
            TimeController(
                ElapsedClock,
                type.name,
            )
        }

    /**
     * Turning this off does not reset or stop the timers. It only bypasses them.
     */
    @JvmField
    public var enabled: Boolean = true

    @JvmStatic
    public fun elapsedMillis(type: StartupStage): Long {
        // When disabled, this reports 0 ms, isRunning reports false and isStopped reports true.
        return if (enabled) timers.getValue(type).elapsedMillis() else 0
    }

    @JvmStatic
    public fun isRunning(type: StartupStage): Boolean =
        if (enabled) timers.getValue(type).isRunning else false

    /** Whether the stage's timer applies starts now (not held by deactivate); false when disabled. */
    @JvmStatic
    public fun isActive(type: StartupStage): Boolean =
        if (enabled) timers.getValue(type).isActive else false

    @JvmStatic
    public fun isStopped(type: StartupStage): Boolean =
        if (enabled) timers.getValue(type).isStopped else true

    @JvmStatic
    public fun start(type: StartupStage) {
        if (enabled) {
            timers.getValue(type).start()
        }
    }

    @JvmStatic
    public fun stop(type: StartupStage) {
        if (enabled) {
            timers.getValue(type).stop()
        }
    }

    @JvmStatic
    public fun stopIfRunning(type: StartupStage) {
        if (enabled) {
            val timer = timers.getValue(type)
            // Stop is called only on a running timer, so this can be called repeatedly.
            if (timer.isRunning) {
                timer.stop()
            }
        }
    }

    /**
     * Each timer is reset here.
     */
    public fun startAll() {
        if (enabled) {
            timers.values.forEach { timer ->
                timer.reset()
            }
        }
    }

    /**
     * Lets one stage's timer apply starts again; a start made while it was held takes effect now.
     */
    @JvmStatic
    public fun activate(type: StartupStage) {
        if (enabled) {
            timers.getValue(type).setPaused(true)
        }
    }

    /**
     * Holds one stage's timer while a screen that should not count is shown: a start made
     * meanwhile waits for activate. A timer that is already running keeps running.
     */
    @JvmStatic
    public fun deactivate(type: StartupStage) {
        if (enabled) {
            timers.getValue(type).setPaused(false)
        }
    }

    public fun setAllActivated(isActivated: Boolean) {
        if (enabled) {
            for (timer in timers.values) {
                // isPaused takes the argument's value directly, so passing true pauses every
                // timer.
                timer.setPaused(isActivated)
            }
        }
    }
}
