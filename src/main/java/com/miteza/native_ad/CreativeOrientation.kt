package com.miteza.native_ad

/** The screen orientation a full-screen creative asks for; DEVICE leaves it to the sensor. */
enum class CreativeOrientation {
    PORTRAIT,
    LANDSCAPE,
    DEVICE,
}
