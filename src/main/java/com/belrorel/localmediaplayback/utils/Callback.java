/*
 * No-argument notice that an AVTransport action succeeded.
 */
package com.belrorel.localmediaplayback.utils;

public interface Callback {
    void completion();
}
