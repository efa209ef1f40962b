package com.miteza.native_ad

import com.android.volley.RequestQueue

/**
 * The MiteZa requests' queue: the Volley queue it runs on, handed to the image loader.
 */
class MiteZaRequestQueue(val volleyQueue: RequestQueue)
