package coroutines;

import javax.inject.Inject;

import ads.state.AdStateProvider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Hands out the coroutine dispatchers so stores, executors and presenters can be given other ones
 * in tests. The main-thread names (fallbackState, main, dispatcher, mainDispatcher) are the UI
 * dispatcher; secondaryState and networkExtraContext run blocking work off it. It is the app
 * component's {@link AdStateProvider}, whose primary state is the UI dispatcher too.
 */
public class CoroutinesDispatchersProvider implements AdStateProvider {

    @Inject
    public CoroutinesDispatchersProvider() {
    }

    @Override
    public CoroutineDispatcher getPrimaryState() {
        return Dispatchers.getMain();
    }

    @Override
    public CoroutineDispatcher getFallbackState() {
        return Dispatchers.getMain().getImmediate();
    }

    @Override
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
