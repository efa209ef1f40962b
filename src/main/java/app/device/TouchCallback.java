/*
 * A package-private callback with two hooks: one takes any value object, the other takes a
 * message.
 */
package app.device;

interface TouchCallback {
    void onValue(Object entity);

    void onInputEvent(Message2 msg);
}
