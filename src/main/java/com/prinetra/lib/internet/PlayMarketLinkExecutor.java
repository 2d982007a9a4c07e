/*
 * Single-method callback contract that passes a URL string to implementers.
 */
package com.prinetra.lib.internet;

public interface PlayMarketLinkExecutor {
    void executePlayMarketLink(final String url);
}
