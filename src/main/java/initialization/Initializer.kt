package initialization

/**
 * One piece of startup work that a lazy startup builds only in the main process and runs once its
 * dependencies are done. The startups call initialize; each implementation supplies performInit.
 */
interface Initializer {

    suspend fun performInit()

    suspend fun initialize() {
        performInit()
    }
}
