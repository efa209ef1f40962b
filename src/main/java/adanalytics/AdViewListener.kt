package adanalytics

/**
 * Base of the listeners that follow a banner's view on screen (its container attached or detached,
 * its visibility); a listener adds the callbacks it follows.
 */
abstract class AdViewListener
