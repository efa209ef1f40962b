package com.google.android.play.core.integrity;

/**
 * Stand-in for Play Integrity's IntegrityTokenResponse (com.google.android.play:integrity, not
 * served by the registries here): the signed verdict token.
 */
public abstract class IntegrityTokenResponse {
    public abstract String token();
}
