/*
 * Opens from a shortcut to show upcoming arrivals at one stop for one line group, then hands off
 * to InfoArriboParada. onCreate reads the stop, line group and other extras, asks Util how long to
 * wait before querying, and starts TareaSegundoPlano. The task waits that long in the background,
 * queries ServicioWebSoap with the saved city, stores the list in Main.ListadoS and turns its
 * first entry into a status code. onPostExecute either shows an error and finishes, or builds the
 * arrival text and starts InfoArriboParada. The activity finishes itself whenever it stops.
 */
package lorverio.cuandopasa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lorverio.cuandopasa.clases.ProximoArribo;
import lorverio.cuandopasa.clases.Util;
import lorverio.cuandopasa.servicios.EstadoTelefono;
import lorverio.cuandopasa.servidor.ServicioWebSoap;

import java.util.ArrayList;
import java.util.List;

public class AccesoDirecto extends FragmentActivity {

	private Toolbar mToolbar;
	private Context mContext;
	private TextView titulo, parada, infoArriboTitle, infoArriboText, id;
	private StringBuilder mensajeStringBuilder;
	/**
	 * Static, so it outlives this instance: holds the page fragment most recently built by
	 * TapFragmentManager.getItem and is read through getFragmentPagerArribo.
	 */
	private static Fragment fPagerArribo = null;

	private TapFragmentManager fragmentManger;

	private List<ProximoArribo> primerosArribosXbandera = new ArrayList<ProximoArribo>();

	TextView info_arribo;

	private String userId = null;
	private String identificadorParada = null;
	private String descripcionLinea = null;
	private String calle = null;
	private String interseccion = null;
	private int codigoLineaGrupo = -1;

	private Util utilman;

	private ProgressBar pb_cargando = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acceso_directo);
		initToolbar();
		mContext = getApplicationContext();
		infoArriboTitle = (TextView) findViewById(R.id.activity_info_parada_title);
		infoArriboText = (TextView) findViewById(R.id.activity_info_parada_text);

		// Util is a shared instance; if none exists yet, it is initialised with the application
		// context before use.
		utilman = Util.getInstanceUtil();
		if (utilman == null) {
			Util.init(mContext);
			utilman = Util.getInstanceUtil();
		}

		// Bundle para recibir respuesta
		Bundle b = getIntent().getExtras();
		//linea
		descripcionLinea=b.getString("linea");
		//identificador
		identificadorParada = b.getString("id");
		//calle
		calle = b.getString("calle");
		//interseccion
		interseccion = b.getString("interseccion");
		userId = b.getString("userId");
		//codigoLineaGrupo
		codigoLineaGrupo=b.getInt("codigoLineaGrupo");

		// Bundle.getInt yields 0 when the key is missing, and an explicit -1 is also turned into
		// 0, so the query gets either 0 or the value passed in; for example an extra of -1 becomes
		// 0.
		if (codigoLineaGrupo == -1) {
			codigoLineaGrupo = 0;
		}

		//Para saber el proximo tiempo en el que se debe consultar
		long tiempoRestanteParaConsultar = Util.tiempoRestanteParaConsultar(mContext);
		
		// The remaining wait is handed to the task, which sleeps for it in milliseconds off the UI
		// thread before querying.
		TareaSegundoPlano tareaSegundoPlano = new TareaSegundoPlano(tiempoRestanteParaConsultar);
		tareaSegundoPlano.execute();
		 
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menu) {
		return super.onOptionsItemSelected(menu);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	public static Fragment getFragmentPagerArribo() {
		return fPagerArribo;
	}

	private void initToolbar() {
		mToolbar = (Toolbar) findViewById(R.id.miToolbar);
		// Any failure while styling the toolbar, such as a missing view, is caught and printed so
		// the screen still opens.
		try {
			mToolbar.setTitle(" " + getString(R.string.acceso_directo));
            mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
            
            mToolbar.setLogo(R.drawable.ic_launcher_acc_directo);
            
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pager adapter with one Reloj page per ProximoArribo in the list it is given; the list is
	 * kept by reference, not copied.
	 */
	public class TapFragmentManager extends FragmentStatePagerAdapter {
		private Fragment f = null;
		private List<ProximoArribo> primerosArribos = new ArrayList<ProximoArribo>();

		public TapFragmentManager(FragmentManager fm, List<ProximoArribo> primerosArribos) {
			super(fm);
			this.primerosArribos = primerosArribos;
		}

		@Override
		public Fragment getItem(int posicion) {
			// Each call builds a new Reloj and also publishes it in the static fPagerArribo, so
			// that field points to whichever page was built last, not necessarily the visible one.
			f = new Reloj(this.primerosArribos.get(posicion));
			fPagerArribo = f;
			return f;
		}

		@Override
		public int getCount() {
			return primerosArribos.size();
		}

		@Override
	    public int getItemPosition(Object object)
	    {
	        // POSITION_NONE tells the pager that every existing page is stale, so
	        // notifyDataSetChanged rebuilds all pages from the current list.
	        return POSITION_NONE;
	    }
		
	}
	
	/**
	 * Runs the stop query off the UI thread; proceso carries the outcome from doInBackground to
	 * onPostExecute: 0 success, -1 no connection, -3, -4 and -9 as reported by the service, -5 an
	 * exception.
	 */
	class TareaSegundoPlano extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;
		int proceso = -1;
		boolean procesado = true;
		long tiempoRestanteParaConsultar = 0;
		
		public TareaSegundoPlano(long tiempoRestanteParaConsultar){
			
			this.tiempoRestanteParaConsultar = tiempoRestanteParaConsultar; 
			
		}
		
		
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(AccesoDirecto.this);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setMessage(getResources().getString(R.string.aguarde));
			dialog.setTitle(getResources().getString(R.string.app_name));
			dialog.setCancelable(true);
			// The back key cancels the dialog, and returning false lets the key event continue;
			// closing the dialog does not cancel this task, so onPostExecute still runs.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						try {
							dialog.cancel();
						} catch (Exception e) {

						}
					}
					return false;
				}
			});

			// Paired with Util.liberarPantalla at the end of onPostExecute.
			Util.fijarPantalla(AccesoDirecto.this);
			dialog.show();
			
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {
			// A query is attempted when the 3G flag is set with signal level above 9, or when
			// checkInternetConnection reports a connection; otherwise proceso gets the
			// no-connection code -1.
			if (
			(((EstadoTelefono.var_conexion3g==true)&&(EstadoTelefono.var_intSignalLevel>9)) || (EstadoTelefono.checkInternetConnection(getApplicationContext()))) ){	

				
				// esperar hasta que se pueda volver a consultar
				try {
					// Blocks only this background thread; an interrupted or failed sleep is
					// printed and the query goes ahead anyway.
					Thread.sleep(tiempoRestanteParaConsultar);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				//recuperar la ciudad seleccionada anterior mente por el usuario en el dialogo de seleccion de ciudades
				SharedPreferences preferencias = getSharedPreferences("datos", Context.MODE_PRIVATE);
				// Falls back to SANTA FE when no city was saved.
				String ciudad = preferencias.getString("ciudad", "SANTA FE");
				
				// The result goes to the static Main.ListadoS, which onPostExecute reads back.
				Main.ListadoS = ServicioWebSoap.SWRecuperarProximosArribos(identificadorParada,codigoLineaGrupo,ciudad);
				

				// The first entry's line doubles as a status: the sentinels -1, -4, -9 and -3 map
				// straight to proceso, and anything else counts as real data. An empty list makes
				// get(0) throw, which ends in the catch below with -5.
				if (Main.ListadoS.get(0).getLinea().equals("-1")) {
					proceso = -1;
				}  else if (Main.ListadoS.get(0).getLinea().equals("-4")) {
					proceso = -4;
				}  else if (Main.ListadoS.get(0).getLinea().equals("-9")) {
					proceso = -9;
				}  else if (Main.ListadoS.get(0).getLinea().equals("-3")) {
					proceso = -3;
				} else {
					proceso = 0;					
					// Only a successful query records the current time, in milliseconds, under
					// FECHAHORAULTCONSULT.
					Util.SavePreferences("FECHAHORAULTCONSULT",String.valueOf(System.currentTimeMillis()), mContext);
				}
				

			} else {
				proceso = -1;
				
			}	
			
			
		}catch (Exception e) {
				    // onPostExecute shows -5 as it shows -1, the no-connection message.
				    procesado=false;
			        proceso=-5;
				}
				
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			String title="";
			
			// Each error code shows its own message and finishes the activity; only code 0 reaches
			// the arrival display.
			if (proceso == -1 || proceso == -5) {
				Toast.makeText(mContext,getString(R.string.mensajenoexisteconexion),Toast.LENGTH_LONG).show();
				AccesoDirecto.this.finish();
			} else {
				if (proceso == -3){
					Toast.makeText(mContext,getString(R.string.mensajeparadanocorresponde),Toast.LENGTH_LONG).show();
					AccesoDirecto.this.finish();
				} else{
					if (proceso == -4){
						Toast.makeText(mContext,getString(R.string.mensajeparadainexistente),Toast.LENGTH_LONG).show();
						AccesoDirecto.this.finish();
					} else{
					    if (proceso == -9){
						    Toast.makeText(mContext,getString(R.string.mensajedatosvacios),Toast.LENGTH_LONG).show();
						    AccesoDirecto.this.finish();
					    } else{
						
						    // Builds a leading newline, then one line per arrival as line, flag
						    // and arrival time. title is overwritten on each pass, so the last
						    // arrival wins: for arrivals 18 Norte 5 and 18 Sur 12 the text is \n18
						    // Norte 5\n18 Sur 12\n and the title 18\nSur.
						    mensajeStringBuilder = new StringBuilder();
						    mensajeStringBuilder.append("\n");
						    for (ProximoArribo unArribo : Main.ListadoS) {
						    	mensajeStringBuilder.append(unArribo.getLinea() + " " + unArribo.getBandera() + " " + unArribo.getArribo());
						    	mensajeStringBuilder.append("\n");
						    	title=unArribo.getLinea()+"\n"+unArribo.getBandera();
						    }
						
						    Bundle b = new Bundle();
					        b.putString("textoArribo", mensajeStringBuilder.toString());
						    b.putString("textoParada", title);
						    // The stop identifier is passed under VIENE_ACCESODIRECTO, and
						    // FAVORITO is set true for InfoArriboParada.
						    b.putString("VIENE_ACCESODIRECTO", identificadorParada);
						    b.putBoolean("FAVORITO", true);				  
					 
						    Intent i = new Intent(AccesoDirecto.this,InfoArriboParada.class);
					        i.putExtras(b);
					        startActivity(i);
					    }
					}
				}
			}
	      
			// Runs for every outcome, after any finish() call, so the dialog is closed and the
			// screen released in all cases.
			if (dialog != null)
				dialog.dismiss();
			Util.liberarPantalla(AccesoDirecto.this);
		}
	}
	
	
	@Override
	protected void onStop() {
		// Finishing on every stop keeps this screen out of the back stack: once InfoArriboParada
		// covers it, back does not return here.
		finish();
		super.onStop();
	}
}
