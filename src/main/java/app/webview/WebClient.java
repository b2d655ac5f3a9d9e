/*
 * Overrides nothing, so every callback keeps the platform default; it only keeps a reference to
 * the dialog it serves.
 */
package app.webview;

import android.webkit.WebViewClient;

/**
 * The dialog's WebView client: with a client set, the WebView opens the pages it is sent to itself,
 * inside the dialog, instead of handing them to a browser.
 */
public class WebClient extends WebViewClient {
    public final WebViewDialog dialog;

    public WebClient(WebViewDialog dialog) {
        this.dialog = dialog;
    }
}
