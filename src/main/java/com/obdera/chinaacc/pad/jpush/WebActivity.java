/*
 * Shows a push message's web page: the URL from the "Url" extra is loaded into a
 * JavaScript-enabled WebView. A 0–100 progress bar is driven by WebProgressClient and hidden by
 * WebPageClient when the page finishes. Back returns to MsgActivity instead of the previous page.
 */
package com.obdera.chinaacc.pad.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.obdera.chinaacc.pad.R;

public class WebActivity extends Activity {

	private WebView webView;
    ProgressBar progressBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_web);
        progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        progressBar.setMax(100);
        webView = (WebView) this.findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // WebPageClient keeps link navigation inside this WebView and reports progress back to
        // this activity.
        webView.setWebViewClient(new WebPageClient(this));

        webView.setWebChromeClient(new WebProgressClient(this));

		Intent intent = this.getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("Url");
			webView.loadUrl(url);
			Log.v("jpush", "web url is " + url);
		}
	}
	  /**
	   * Hooks called by WebPageClient when a link starts loading and when a page finishes; both
	   * are no-ops here.
	   */
	  protected void showLoading(String msg) {
	    }
	    protected void onLoadFinished(){
	        
	    }

	@Override
	public void onBackPressed() {
		backToMsgList();
	}

	public void backToMsgList() {
		Intent intent = new Intent(getApplicationContext(), MsgActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// CLEAR_TOP reuses an existing MsgActivity in the task by closing the activities above it,
		// and finish then removes this page.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
