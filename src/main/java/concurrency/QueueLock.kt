package concurrency

/**
 * Monitor object that [app.rx.SerialConsumer] synchronizes its queue on; a type of its own so the
 * lock is never shared by accident.
 */
class QueueLock
