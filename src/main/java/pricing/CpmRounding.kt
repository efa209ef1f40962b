package pricing

import ads.ImmersiveMode

/**
 * A revenue or floor as the MAX and AppLovin callers send it on: rounded to five decimals, null
 * for no value, NaN or infinity (the rule stands once, in [ImmersiveMode.roundCpm]).
 */
fun Double?.roundCpm(): Double? = ImmersiveMode.roundCpm(this)
