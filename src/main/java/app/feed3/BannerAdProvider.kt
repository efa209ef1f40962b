package app.feed3

/**
 * Where a feed gets the banner ads that it places between its posts; the gallery fragment holds
 * one, set by its injector.
 */
interface BannerAdProvider
