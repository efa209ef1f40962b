package mobi.garlavel.bans.user

/**
 * A strike: a warning that counts towards a ban. It carries the same fields as a ban; the popup
 * and screens tell it apart by its class (strike texts, strike endpoints for viewed and appeal).
 */
class StrikeInfo : BanInfo()
