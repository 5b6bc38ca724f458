// Stand-in for AgentWeb (com.just.agentweb), which the registry does not serve: its page
// callbacks are those of android.webkit.WebViewClient.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
