/*
 * Shows the app's version name and website, opens the site in a browser when it is tapped, and
 * closes with a zoom animation whether the user presses back or the toolbar's navigation icon.
 */
package lorverio.cuandopasa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

public class Acercade extends Activity {

	private Context mContext;

	public Intent intent;
	public String versionCode;

	private Toolbar mToolbar;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super.onBackPressed so the closing transition uses the zoom animations;
		// the toolbar navigation button routes through here too.
		overridePendingTransition(R.anim.zoom_back_in, R.anim.zoom_back_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acercade);
		initToolbar();

		mContext = getApplicationContext();

		TextView txtsitioweb = (TextView) findViewById(R.id.acercade_urlsitioweb);
		TextView txtversion = (TextView) findViewById(R.id.acercade_codigoversion);

		// If the package lookup fails, the error is logged and the version label keeps its layout
		// text.
		try {
			String versionNAME = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			txtversion.setText(versionNAME);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("tag", e.getMessage());
		}

		final String sitio = mContext.getResources().getString(R.string.web);
		txtsitioweb.setTextSize(15);
		txtsitioweb.setText(sitio);
		txtsitioweb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"
						+ sitio + "/"));
				startActivity(intent);
			}
		});
		
	
	} // onCreate()
	
	private void initToolbar() {
		mToolbar = (Toolbar) findViewById(R.id.miToolbar);
		// Styling errors are caught and printed so the screen still opens; the navigation icon
		// acts as back.
		try {
			mToolbar.setTitle(getString(R.string.about_us));
            mToolbar.setTitleTextColor(getResources().getColor(android.R.color.black));
    		mToolbar.setNavigationIcon(R.drawable.ic_action_bar);        	
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();	
				}
			});
        	
		} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

}
