/*
 * Loads Util.URL_NOVEDADES into the layout's WebView.
 */
package lorverio.cuandopasa;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lorverio.cuandopasa.clases.Util;

/**
 * Las novedades, en la página de Util.URL_NOVEDADES.
 */
public class TwitterWeb extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_web);
		WebView web = (WebView) findViewById(R.id.twitter_webview);
		// With a WebViewClient set, links tapped in the page load inside this WebView instead of
		// opening another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(Util.URL_NOVEDADES);
	}
}
