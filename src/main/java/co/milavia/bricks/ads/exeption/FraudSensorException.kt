package co.`milavia`.bricks.ads.exeption

/** The fraud sensor SDK refused to start; [message] is the SDK's status message. */
class FraudSensorException(message: String?) : Exception(message)
