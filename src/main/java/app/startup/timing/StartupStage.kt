/*
 * Startup phases timed individually; the registry names each timer after its constant.
 */
package app.startup.timing

public enum class StartupStage {
    FULL,
    MODULES,
    INSTALLATION,
    BACKEND,
    SPLASH,
    GDPR,
    GVL,
    GEO_IP,
    BACKEND_PRIVACY,
    BACKEND_GEO_IP,
    BACKEND_SETTINGS,
}
