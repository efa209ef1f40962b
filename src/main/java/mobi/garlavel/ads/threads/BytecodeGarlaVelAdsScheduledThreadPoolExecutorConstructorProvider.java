/*
 * Offers static getExecutor overloads shaped like the ScheduledThreadPoolExecutor constructors,
 * each forwarding to a ThreadPools instance private to this class together with the calling class
 * name from callerClassName. Parts a caller leaves out are filled with createThreadFactory or
 * createRejectPolicy.
 */
package mobi.garlavel.ads.threads;

import co.milavia.bricks.DontObfuscate;

import concurrent.pool.CallerClassNameKt;
import concurrent.pool.ThreadPools;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

@SuppressWarnings("unused")
@DontObfuscate
public class BytecodeGarlaVelAdsScheduledThreadPoolExecutorConstructorProvider {

    /**
     * Its own ThreadPools object, distinct from the static ones held by the two sibling provider
     * classes.
     */
    private static final ThreadPools sCustomGarlaVelAdsExecutorsProvider = new ThreadPools();

    public static ScheduledThreadPoolExecutor getExecutor(int corePoolSize) {
        final String callerName = CallerClassNameKt.callerClassName();

        return sCustomGarlaVelAdsExecutorsProvider.newScheduledExecutor(
                corePoolSize,
                ThreadPools.createThreadFactory(),
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    /**
     * Only this overload swaps a null handler for createRejectPolicy; for example, getExecutor(2,
     * null) still gets the default policy.
     */
    public static ScheduledThreadPoolExecutor getExecutor(
            int corePoolSize,
            RejectedExecutionHandler handler
    ) {
        final String callerName = CallerClassNameKt.callerClassName();

        return sCustomGarlaVelAdsExecutorsProvider.newScheduledExecutor(
                corePoolSize,
                ThreadPools.createThreadFactory(),
                handler != null ? handler : ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    public static ScheduledThreadPoolExecutor getExecutor(
            int corePoolSize,
            ThreadFactory threadFactory
    ) {
        final String callerName = CallerClassNameKt.callerClassName();

        return sCustomGarlaVelAdsExecutorsProvider.newScheduledExecutor(
                corePoolSize,
                threadFactory,
                ThreadPools.createRejectPolicy(),
                callerName
        );
    }

    /**
     * Takes the handler before the factory, the reverse of the JDK constructor, and passes both on
     * as given, a null handler included.
     */
    public static ScheduledThreadPoolExecutor getExecutor(
            int corePoolSize,
            RejectedExecutionHandler handler,
            ThreadFactory threadFactory
    ) {
        final String callerName = CallerClassNameKt.callerClassName();

        return sCustomGarlaVelAdsExecutorsProvider.newScheduledExecutor(
                corePoolSize,
                threadFactory,
                handler,
                callerName
        );
    }
}
