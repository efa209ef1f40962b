/*
 * Open marker class whose instances serve as identity keys for EventBus handler lists; T is the
 * type of the raised value.
 */
package app.events

open class EventDefinition<T>
