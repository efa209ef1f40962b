package app.device

/**
 * The fraud sensor's products a measurement is made for. The order is the wire order: the
 * postback builder sends the ordinal's code (avt, acc, mkt), and [value] names the product in the
 * signed body.
 */
enum class Category2(val value: String) {
    ADS("avt"),
    ACCOUNT("acc"),
    MARKETING("mkt"),
}
