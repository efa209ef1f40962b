// Stands in for UMP's ConsentRequestParameters (com.google.android.ump): the options of a consent
// update; the stand-in reads none of them.
package com.google.android.ump

class ConsentRequestParameters private constructor(val tagForUnderAgeOfConsent: Boolean) {

    class Builder {
        private var underAge = false

        fun setTagForUnderAgeOfConsent(underAge: Boolean): Builder = apply { this.underAge = underAge }

        fun build(): ConsentRequestParameters = ConsentRequestParameters(underAge)
    }
}
