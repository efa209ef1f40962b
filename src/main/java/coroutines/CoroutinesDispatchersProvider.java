package coroutines;

import javax.inject.Inject;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Hands out the coroutine dispatchers so stores, executors and presenters can be given other ones
 * in tests. The main-thread names (fallbackState, main, dispatcher, mainDispatcher) are the UI
 * dispatcher; secondaryState and networkExtraContext run blocking work off it.
 */
public class CoroutinesDispatchersProvider {

    @Inject
    public CoroutinesDispatchersProvider() {
    }

    public CoroutineDispatcher getFallbackState() {
        return Dispatchers.getMain();
    }

    public CoroutineDispatcher getSecondaryState() {
        return Dispatchers.getIO();
    }

    public CoroutineDispatcher getNetworkExtraContext() {
        return Dispatchers.getIO();
    }

    public CoroutineDispatcher getMain() {
        return Dispatchers.getMain();
    }

    public CoroutineDispatcher main() {
        return getMain();
    }

    public CoroutineDispatcher getDispatcher() {
        return getMain();
    }

    public CoroutineDispatcher dispatcher() {
        return getMain();
    }

    public CoroutineDispatcher getMainDispatcher() {
        return getMain();
    }

    public CoroutineDispatcher mainDispatcher() {
        return getMain();
    }
}
