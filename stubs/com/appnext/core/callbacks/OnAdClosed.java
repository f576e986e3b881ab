// Stand-in for the Appnext SDK's callback, which is not served by Maven Central.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
