/*
 * Lets the user pick an origin and a destination on a map screen, then opens transit directions
 * between them in Google Maps. Tapping either label starts MapaComoLLego for a result, tagged
 * ORIGEN or DESTINO. onActivityResult stores the returned value for the URL and shows the returned
 * street on the matching label. The directions button reads VarOrigen and VarDestino, which only
 * earlier results fill.
 */
package lorverio.cuandopasa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class ComoLLego extends Activity {

	/**
	 * Request codes that tell onActivityResult which label and value a map result belongs to.
	 */
	private static final int ORIGEN = 0;
	private static final int DESTINO = 1;
	private TextView origen, destino;
	private ImageButton button_comoLlego;
	private Context mContext;
	private String VarOrigen;
	private String VarDestino;
	private Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comollego);
		mContext = getApplicationContext();
		initToolbar();
		
		origen = (TextView) findViewById(R.id.tv_origen);
		destino = (TextView) findViewById(R.id.tv_destino);
		button_comoLlego = (ImageButton) findViewById(R.id.button_comoLlego);

		
		
		origen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The map picker only opens on Gingerbread or later with Google Play services
				// reported available; otherwise a short no_anda toast is shown and nothing is
				// stored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext)==ConnectionResult.SUCCESS){
					Intent i = new Intent(ComoLLego.this,MapaComoLLego.class);
					startActivityForResult(i, ORIGEN);
					ComoLLego.this.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_out);
				} else {
					Toast.makeText(mContext,getResources().getString(R.string.no_anda),Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
		destino.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext)==ConnectionResult.SUCCESS){
					Intent i = new Intent(ComoLLego.this,MapaComoLLego.class);
					startActivityForResult(i, DESTINO);
					ComoLLego.this.overridePendingTransition(R.anim.bottom_in,R.anim.bottom_out);
				} else {
					Toast.makeText(mContext,getResources().getString(R.string.no_anda),Toast.LENGTH_SHORT).show();
					
				}
				
			}
		});

		button_comoLlego.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops when either label's text equals the empty string.
				if (origen.getText().equals("") || destino.getText().equals(""))
					return;

				// Values go into the query unencoded: with VarOrigen A and VarDestino B the query
				// becomes saddr=A&daddr=B&mode=Transit.
				Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://maps.google.com/maps?saddr="+ VarOrigen + "&daddr="+ VarDestino + "&mode=Transit"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// Sends the intent to this exact package and class instead of letting the system
				// choose a handler; NEW_TASK starts it in its own task.
				intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// A result without data is ignored, even if cancelled; a cancelled result that does carry
		// data shows the no-point toast.
		if (data!=null){
			if (resultCode == RESULT_CANCELED) {
				Toast.makeText(ComoLLego.this, "No se seleccionó ningun punto",Toast.LENGTH_SHORT).show();
			} else {
				// RESULTADO becomes the value used in the directions URL, while CALLE is only
				// shown on the label.
				String resultado = data.getExtras().getString("RESULTADO");
				// obtenemos la calle
				String calle = data.getExtras().getString("CALLE");
				// For example, a result with requestCode DESTINO (1) sets the destination label
				// and VarDestino; unknown codes change nothing.
				switch (requestCode) {
				case ORIGEN:
					origen.setText(calle);
					VarOrigen = resultado;
					break;
				case DESTINO:
					destino.setText(calle);
					VarDestino = resultado;
					break;
				default:
					break;
				}
			}
		}
	}

	private void initToolbar() {
		mToolbar = (Toolbar) findViewById(R.id.miToolbar);
		// Styling errors are caught and printed so the screen still opens; the navigation icon
		// acts as back.
		try {
			mToolbar.setTitle(getString(R.string.como_llego));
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
