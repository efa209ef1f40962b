/*
 * Holds the SDK's lifecycle state and static entry points. init checks the state, an API level of
 * at least 19 and the INTERNET permission, runs the one-time Decoder pass, and posts startSession
 * to a worker HandlerThread. startSession fetches the remote config and moves the state from
 * INITIALIZING to READY, back to INACTIVE, or to KILLED. measure allows one measurement at a time
 * through an AtomicBoolean and runs it on the worker thread. Every listener and init callback is
 * posted to the main looper. The shared static fields are touched from several threads, and only
 * state is volatile.
 */
package app.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import w10.AndroidVersion;

public final class Sdk {

    public final static int VERSION_CODE = 0;

    private final static String SDK_VERSION = "2.1.0";

    /**
     * Started lazily by initInternal and quit by kill; after that the state is KILLED, so init
     * returns before touching it again.
     */
    private final static HandlerThread workerThread = new HandlerThread("sdkMainThread");

    /**
     * Set by measure when a measurement is accepted and cleared only by finishMeasure.
     */
    private final static AtomicBoolean measureInProgress = new AtomicBoolean(false);
    /**
     * Counts measure calls rejected while one was in progress; reset when a measure is accepted
     * and read-and-cleared through getAndResetCount.
     */
    private final static AtomicInteger concurrentMeasureCount = new AtomicInteger();

    /**
     * Replaced with Decoder.decode(baseUrl) during the first init, before any request uses it.
     */
    private static String baseUrl = "CxsZXgRSRlsWQRQWXQAFBxpBDkEa";

    private static AdListener2 productSession;
    private static SensorCallback sessionConfig;
    private static Tracker tracker;
    private static AppealStatus dataProvider;
    static ExtraMarker productManager;

    /**
     * volatile because startSession and kill write it on the worker thread while callers read it
     * on their own threads.
     */
    private static volatile SdkState state = SdkState.INACTIVE;

    private static Handler workerHandler = null;
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Context appContext = null;
    private static InitCallback initCallback = null;
    private static boolean obfuscationEnabled = true;
    private static boolean lastMeasureFlag = false;
    private static Stub config = new Stub();

    static void postInitSuccess(final @NonNull InitCallback callback, final @NonNull StatusInfo status) {
        Runnable runLater = () -> notifyInitSuccess(callback, status);
        mainHandler.post(runLater);
    }

    /**
     * Status codes here: 0 ready, 1 not initialized, 2 initializing, 4 killed. Elsewhere the SDK
     * uses 3 busy, 6 already initialized, 7 product disabled, 8 no Internet permission, 9 network
     * failure, 10 API level too low, 11 data error and 12 invalid measure data.
     */
    public static StatusInfo getStatus() {
        StatusInfo status;

        if (state == SdkState.READY) {
            status = new StatusInfo(0, "Ok");
        } else if (state == SdkState.INACTIVE) {
            status = new StatusInfo(1, "SDK has not been initialized");
        } else if (state == SdkState.INITIALIZING) {
            status = new StatusInfo(2, "SDK is initializing");
        } else {
            status = new StatusInfo(4, "SDK has been killed");
        }

        return status;
    }

    enum SdkState {
        INACTIVE,
        INITIALIZING,
        READY,
        KILLED
    }

    /**
     * Clears per-measure state before releasing the flag, so the next accepted measure cannot see
     * the previous one's data.
     */
    static void finishMeasure() {

        productManager.reset();
        DeviceEnv.reset();

        measureInProgress.set(false);
    }

    static Context getContext() {
        return appContext;
    }

    public static void init(final @NonNull Activity activity, final @NonNull String clientId, final @Nullable InitCallback callback) {

        // After a kill, init returns without calling the callback.
        if (!isNotKilled()) return;

        if (state != SdkState.INACTIVE) {
            if (null != callback) {
                final StatusInfo statusInfo = new StatusInfo(6, "SDK has already been initialized");
                notifyInitFailure(callback, statusInfo);
            }
            return;
        }

        final Integer apiLevel = AndroidVersion.apiLevel;
        if (apiLevel < 19) {
            if (null != callback) {
                final StatusInfo statusInfo = new StatusInfo(10, "Device Api Level" + " (" + apiLevel + ") is lower than needed.");
                notifyInitFailure(callback, statusInfo);
            }
            return;
        }

        // Keeps the application context rather than the Activity, so the Activity is not retained
        // by this static field.
        appContext = activity.getApplicationContext();
        final boolean hasInternetPermission = AndroidVersion.hasPermission("android.permission.INTERNET", appContext);

        if (!hasInternetPermission) {
            if (null != callback) {
                final StatusInfo statusInfo = new StatusInfo(8, "APP doesn't have Internet access permission. SDK WILL NOT WORK");
                notifyInitFailure(callback, statusInfo);
            }
            return;
        }

        // Set before any async work, so a second init arriving meanwhile gets code 6.
        state = SdkState.INITIALIZING;
        initCallback = callback;

        w10.ActivityTracker.init(activity);

        // Runs at most once per process, because the flag is cleared first. Each static field of
        // JsonKeys is replaced with Decoder.decode of its current value, and a field whose read or
        // write throws is left unchanged.
        if (obfuscationEnabled) {
            obfuscationEnabled = false;
            baseUrl = Decoder.decode(baseUrl);


            Field[] allFields = JsonKeys.class.getDeclaredFields();
            for (Field field : allFields) {
                try {
                    field.setAccessible(true);
                    final Object value = field.get(null);
                    field.set(null, Decoder.decode((String) value));
                    field.setAccessible(false);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }


        ViewTracker.init(activity);

        initInternal(clientId);
    }

    static int getAndResetCount() { return concurrentMeasureCount.getAndSet(0); }
    static boolean isFlagSet() { return lastMeasureFlag; }
    static boolean isNotKilled() { return state != SdkState.KILLED; }

    /**
     * Runs on the worker thread once a session is ready. Listener and rawData are copied into
     * locals first, so finishMeasure's reset after this returns does not affect the async sendData
     * callbacks.
     */
    static void sendMeasure() {

        ResponseListener listener = productManager.getCallback();
        JSONObject rawData = productManager.getData();

        try {
            Category2 category = productManager.getCategory();
            InteractionMode mode = productManager.getMode();
            Tracker.BatteryInfo session = productManager.getSession();

            if (category != null && mode != null && session != null) {
                final String body = productSession.buildMeasureBody(category, dataProvider.getPayload(), session.getSid(), rawData);


                // In ACTIVE mode a listener must also implement AdSize2, because the cast is
                // unchecked; the signed body is handed to its send on the main thread.
                if (productManager.getMode() == InteractionMode.ACTIVE) {
                    if (listener != null) {
                        postback((AdSize2) listener, body, session, rawData);
                    }
                }

                // The signed body goes out as UTF-8 bytes; any transport or URL failure reaches
                // the listener as code 9.
                productSession.sendData(session.getPostback(), category, mode, body.getBytes(StandardCharsets.UTF_8), rawData, new TouchCallback() {
                    @Override
                    public void onValue(Object event) {
                        final Void v = (Void) event;
                        if (listener != null) {
                            notifyDataSuccess(listener, rawData);
                        }
                    }

                    @Override
                    public void onInputEvent(Message2 message) {
                        if (listener != null) {
                            notifyDataFailure(listener, new StatusInfo(9, "Unable to send data"), rawData);
                        }
                    }
                });
            } else {
                if (null != listener) {
                    notifyDataFailure(listener, new StatusInfo(12, "Invalid data in the current measure"), rawData);
                }
            }
        } catch (final JSONException e) {
            if (null != listener) {
                final String errorMessage = "Data Error";
                notifyDataFailure(listener, new StatusInfo(11, errorMessage), rawData);
            }
        }
    }

    /**
     * Irreversible within the process: state KILLED makes init return early, and checkProduct and
     * getStatus then report code 4.
     */
    private static void kill() {

        state = SdkState.KILLED;

        workerThread.quit();
        w10.ActivityTracker.stop();

        ViewTracker.shutdown();

        tracker = null;
        productSession = null;
        sessionConfig = null;
        productManager = null;
        dataProvider = null;
    }

    /**
     * Returns code 0 only when READY and the remote config lists the product; otherwise returns 7,
     * or the general status when not READY.
     */
    static StatusInfo checkProduct(final Category2 product) {

        if (state == SdkState.READY) {
            if (sessionConfig.isListed(product)) {
                return new StatusInfo(0, "Ok");
            } else {
                return new StatusInfo(7, "Product " + product.name() + " is not enabled");
            }
        } else {
            return getStatus();
        }
    }

    /**
     * Runs on the worker thread. The stored policy version is sent with the config request, and
     * the app version is fixed to "1".
     */
    private static void startSession(final String clientId) {

        productSession = new PostbackUrlBuilder(clientId, baseUrl, new HttpClient(), new Placeholder());
        final SessionConfig storedConfig = new SessionConfig(new ConfigStore(), new ConfigReader());
        sessionConfig = storedConfig;
        productManager = new ProductManager(storedConfig);
        dataProvider = new AppealSensor();

        final String previousConfig = sessionConfig.loadStoredPolicy();

        productSession.requestConfig(SDK_VERSION, previousConfig, "1", new TouchCallback() {
            @Override
            public void onValue(Object event) {

                // The config is applied first, because its isReady result decides the path taken
                // below.
                sessionConfig.update((JSONObject)event, clientId);


                // Going by the code, a false isReady initializes DeviceEnv and may reach READY,
                // while a true isReady kills the SDK.
                if (!sessionConfig.isReady()) {
                    final StatusInfo responseStatus = DeviceEnv.init(getContext(), sessionConfig, productManager, dataProvider);
                    final int responseCode = responseStatus.getCode();
                    if (responseCode == 0) {
                        state = Sdk.SdkState.READY;
                        // tracker exists only after READY, and runMeasure depends on it.
                        tracker = new SessionTracker(productSession, sessionConfig, DeviceType.detect(getContext()));

                        if (Sdk.initCallback != null) {
                            postInitSuccess(Sdk.initCallback, new StatusInfo(0, "Ok"));
                        }
                    } else {
                        state = Sdk.SdkState.INACTIVE;
                        if (Sdk.initCallback != null) {
                            notifyInitFailure(Sdk.initCallback, responseStatus);
                        }
                    }
                } else {
                    // The disabled case is reported through onSuccess with code 4, so a caller
                    // must check the code, not only which method was called.
                    kill();
                    if(Sdk.initCallback != null)
                        postInitSuccess(Sdk.initCallback, new StatusInfo(4, "SDK Disabled"));
                }
            }

            @Override
            public void onInputEvent(Message2 message) {
                // A failed config request returns to INACTIVE, so init can be called again.
                state = Sdk.SdkState.INACTIVE;

                if (Sdk.initCallback != null) {
                    final StatusInfo statusInfo = new StatusInfo(9, message.toString());
                    notifyInitFailure(Sdk.initCallback, statusInfo);
                }
            }
        });

    }

    private static void postbackInvoke(
        final AdSize2 postback, final String sid, final String token,
        final String encodedDeviceData, final JSONObject data) {
        postback.send(sid, token, encodedDeviceData, data);
    }

    /**
     * sid and token are read now on the calling thread; the send itself runs later on the main
     * thread.
     */
    static void postback(final @NonNull AdSize2 postback, final @NonNull String encodedDeviceData, final @NonNull Tracker.BatteryInfo session, final @Nullable JSONObject data) {

        final String sid = session.getSid();
        final String token = session.getDatatoken();

        Runnable runLater = () -> postbackInvoke(postback, sid, token, encodedDeviceData, data);
        mainHandler.post(runLater);
    }

    /**
     * Delivers the status to the callback's onFailure.
     */
    private static void notifyInit(InitCallback callback, StatusInfo status) {
        callback.onFailure(status);
    }

    /**
     * A successful send is delivered through the listener's onFallback.
     */
    private static void notifySuccess(ResponseListener listener, JSONObject data) {
        listener.onFallback(data);
    }

    /**
     * Failures are delivered through the listener's onResult with the status code.
     */
    private static void notifyFailure(ResponseListener listener, StatusInfo status, JSONObject data) {
        listener.onResult(status, data);
    }

    /**
     * Runs on the worker thread. Once a measure is accepted, the in-progress flag is released only
     * after onReady, by finishMeasure; if onReady is never called, later measures keep getting
     * code 3.
     */
    private static void runMeasure(final Category2 category, final InteractionMode mode) {

        tracker.start(category, mode, new Tracker.Callback() {
            @Override
            public void onReady(@NonNull Tracker.BatteryInfo session) {
                productManager.setSession(session);

                DeviceInfoCollector.reportEnvironment(session);

                Sdk.sendMeasure();
                Sdk.finishMeasure();
            }
        });
    }

    /**
     * Expects a completed init, because productManager and workerHandler must exist. compareAndSet
     * lets exactly one caller through at a time; rejected calls get code 3 and are counted.
     */
    static void measure(final @NonNull Category2 category, final @NonNull InteractionMode mode, final boolean ignoreSafeCategories, final @Nullable JSONObject data, final @Nullable ResponseListener listener) {

        category.name();
        mode.name();

        if (!measureInProgress.compareAndSet(false, true)) {
            int current = concurrentMeasureCount.incrementAndGet();
            String.valueOf(current);

            if (null != listener) {
                final StatusInfo statusInfo = new StatusInfo(3, "Another measure is in progress");
                notifyDataFailure(listener, statusInfo, data);
            }

            return;
        }

        if (!productManager.isAvailable(category, mode)) {

            category.name();
            mode.name();

            if (null != listener) {
                final StatusInfo statusInfo = new StatusInfo(7, "Product not available (" + category.name() + " / " + mode.name() + " protection )");
                notifyDataFailure(listener, statusInfo, data);
            }

            // Releases the in-progress flag taken above, since no measurement will run.
            finishMeasure();
            return;
        }

        concurrentMeasureCount.set(0);
        productManager.setData(data);
        productManager.setCallback(listener);
        // Stored for isFlagSet, which reports the flag of the last accepted measure.
        lastMeasureFlag = ignoreSafeCategories;

        workerHandler.post(() -> runMeasure(category, mode));
    }

    private static void initInternal(final @NonNull String clientId) {

        SensorCallback filter = DeviceEnv.reportFilter;

        // Records the stack of the thread calling init for DeviceEnv.
        DeviceEnv.stackTraces = (new Throwable()).getStackTrace();

        // getLooper waits for a started thread, so the thread is started before the handler is
        // created; both checks keep this to once per process.
        if (workerThread.getState() == Thread.State.NEW) { workerThread.start(); }
        if (workerHandler == null) { workerHandler = new Handler(workerThread.getLooper()); }

        workerHandler.post(() -> startSession(clientId));
    }

    private static void notifyInitSuccess(InitCallback callback, StatusInfo statusInfo) {
        callback.onSuccess(statusInfo);
    }

    /**
     * The success callback is posted to the main looper, so listeners run on the main thread
     * whatever thread called this.
     */
    static void notifyDataSuccess(final @NonNull ResponseListener listener, final @Nullable JSONObject data) {
        Runnable runLater = () -> notifySuccess(listener, data);
        mainHandler.post(runLater);
    }

    /**
     * Failures are posted the same way, so listeners always run on the main thread.
     */
    static void notifyDataFailure(final @NonNull ResponseListener listener, final @NonNull StatusInfo statusInfo, final @Nullable JSONObject data) {
        Runnable runLater = () -> notifyFailure(listener, statusInfo, data);
        mainHandler.post(runLater);
    }

    /**
     * Init failures are posted the same way, so the init callback always runs on the main thread.
     */
    static void notifyInitFailure(final @NonNull InitCallback callback, final @NonNull StatusInfo statusInfo) {
        Runnable runLater = () -> notifyInit(callback, statusInfo);
        mainHandler.post(runLater);
    }

}
