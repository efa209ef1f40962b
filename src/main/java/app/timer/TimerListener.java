/*
 * Receives onTick with the milliseconds left and onFinish once a countdown ends.
 */
package app.timer;

public interface TimerListener {
    void onFinish();

    void onTick(long millisUntilFinished);
}
