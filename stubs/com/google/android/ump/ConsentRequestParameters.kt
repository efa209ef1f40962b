// Stands in for UMP's ConsentRequestParameters (com.google.android.ump): a consent update's options;
// the app sets none.
package com.google.android.ump

class ConsentRequestParameters private constructor() {

    class Builder {
        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}
