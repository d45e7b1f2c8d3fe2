/*
 * Shows a web page inside the app, with the title and URL read from the intent extras that
 * InternalBrowserFactory writes.
 */
package com.dormevio.zhiyue.android.view.activity.browser;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.factory.InternalBrowserFactory;

public class InternalBrowserActivity extends FrameActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_browser);
		((TextView) findViewById(R.id.menu_screen_title)).setText(getIntent().getStringExtra(InternalBrowserFactory.TITLE));
		WebView web = (WebView) findViewById(R.id.menu_browser_web);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra(InternalBrowserFactory.URL));
	}
}
