package com.miteza.native_ad

/**
 * Marks a class that tests stand in for with a mock; it changes nothing at run time.
 */
annotation class Mockable
