/*
 * Single-method callback that delivers a URL string.
 */
package com.belrorel.localmediaplayback.utils;

public interface FetchMediaCallback {
    void completion(String url);
}
