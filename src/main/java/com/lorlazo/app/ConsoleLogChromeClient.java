/*
 * Gives a WebViewFragment's WebView its chrome client. Console messages go straight to the default
 * WebChromeClient handling, and the owner reference is only stored.
 */
package com.lorlazo.app;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class ConsoleLogChromeClient extends WebChromeClient {

    final WebViewFragment owner;

    ConsoleLogChromeClient(WebViewFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }
}
