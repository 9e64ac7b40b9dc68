// Stand-in for Unity Ads' webview.WebView, the web view that plays ads. No ad content ever loads
// here, so the debugging switch has nothing to act on.
package com.unity3d.ads.webview;

public final class WebView {

	private WebView() {
	}

	public static void setWebContentsDebuggingEnabled(boolean enabled) {
	}
}
