package co.`milavia`.bricks.tasks

/**
 * A task a screen put off until its activity can run it; the activity hands out the one due
 * (GarlaVelActivity.currentPendingTask) and the screens' DI reads it from there.
 */
interface PendingTask
