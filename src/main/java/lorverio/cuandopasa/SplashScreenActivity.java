/*
 * Shows the splash layout and, after DURACION milliseconds, starts Main and closes itself.
 */
package lorverio.cuandopasa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Muestra el logo un momento y vuelve a Main.
 */
public class SplashScreenActivity extends Activity {

	/**
	 * 2000 ms; the launch test idles the looper for 3 seconds to get past it.
	 */
	private static final long DURACION = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashScreenActivity.this, Main.class));
				// finish() takes the splash off the back stack, so pressing Back from Main does
				// not return to it.
				finish();
			}
		}, DURACION);
	}
}
