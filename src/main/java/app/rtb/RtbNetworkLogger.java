/*
 * Implements Tagged by always returning the fixed tag "RTBNetworkService".
 */
package app.rtb;

import app.tagging.Tagged;

public final class RtbNetworkLogger implements Tagged {
    @Override
    public final String getTag() {
        return "RTBNetworkService";
    }
}
