/*
 * Lets the user pick a saved favorite stop by voice and look up its next arrivals. The speech
 * recognizer starts as soon as the screen opens. Its first result is matched against the favorites
 * in the database, first exactly and then with accented capital vowels stripped. A match copies
 * the favorite's stop, line and street data into fields that TareaSegundoPlano reads: the task
 * waits, calls the SOAP service, stores the list in the static Main.ListadoS and forwards the
 * built text to InfoArriboParada. Failures are spoken through a new TextToSpeech engine, and once
 * a message is spoken with no favorites saved, the screen returns to Main.
 */
package lorverio.cuandopasa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lorverio.cuandopasa.clases.Favoritos;
import lorverio.cuandopasa.clases.ProximoArribo;
import lorverio.cuandopasa.clases.Util;
import lorverio.cuandopasa.controlador.Controlador;
import lorverio.cuandopasa.controlador.DatabaseManager;
import lorverio.cuandopasa.servicios.EstadoTelefono;
import lorverio.cuandopasa.servidor.ServicioWebSoap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class ConsultaPorVoz extends Activity{
	

	/**
	 * Request code passed to startActivityForResult in speech() and matched in onActivityResult.
	 */
	protected static final int RESULT_SPEECH = 1;
	
	/**
	 * Application context set in onCreate before any lookup runs. The share action starts its
	 * chooser through it, which is why those intents carry FLAG_ACTIVITY_NEW_TASK.
	 */
	private static Context mContext;
	
	private DatabaseManager manager;
	private Util utilman;
	
	/**
	 * Static, so its value outlives a single instance of the activity. It is set false only when
	 * the database holds no favorites, and the utterance listener then sends the user back to
	 * Main.
	 */
	private static boolean isHayFavs = true;
	
	private Toolbar mToolbar;
	
	private Controlador ctrlServidor;
	
	/**
	 * Last recognized text in upper case; the refresh button reruns the lookup with it, and it is
	 * null before any recognition.
	 */
	private String nombreFavPorVoz=null;
	
	private TextView tv_id;
	private TextView tv_titulo;
	private TextView tv_parada;
	private TextView tv_info_arribo;
	private TextView tv_shape;
	
	private StringBuilder mensajeStringBuilder=null;
	
	private ImageView btn_speech = null;
	private ImageView btn_actualizar = null;
	private ImageButton btn_silenciar = null;
	
	/**
	 * Filled from the matched favorite by realizarConsultaPorVoz and read by TareaSegundoPlano on
	 * its worker thread, so a lookup must complete before the task is started.
	 */
	private int codLinea;
	
	private String calle = null;
	private String interseccion = null;
	
	private String descripcionLinea = "";
	private String identificadorParada = "";
	
	/**
	 * A new engine is created for each spoken message; silenciar and onStop shut it down and set
	 * it to null.
	 */
	private TextToSpeech tts;
	private List<ProximoArribo> misArribos = new ArrayList<ProximoArribo>();
	
	/**
	 * onPostExecute forwards results only while this equals "voz".
	 */
	private String modoConsulta = "voz";
	
	private boolean isIstalledVoice = true;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.consulta_por_voz);
		
		initToolbar();
		
		tv_id = (TextView) findViewById(R.id.tv_id);
		tv_titulo = (TextView) findViewById(R.id.tv_titulo);
		tv_parada = (TextView) findViewById(R.id.tv_parada);
		tv_info_arribo = (TextView) findViewById(R.id.tv_info_arribo);
		btn_speech = (ImageView) findViewById(R.id.btn_speech);
		btn_actualizar = (ImageView) findViewById(R.id.btn_actualizar);
		btn_silenciar = (ImageButton) findViewById(R.id.btn_silenciar);
		btn_speech.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				speech();
			}
		});
		btn_silenciar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				silenciar();
			}
		});
		btn_actualizar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				realizarConsultaPorVoz(nombreFavPorVoz);
			}
		});
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.windows_title);
		
		// mContext must be set here, before the controller, database manager and Util are
		// initialised with it.
		mContext = getApplicationContext();
		ctrlServidor = new Controlador(mContext);
		
		//Cargo la instancia del administrador de la base de datos.-
		DatabaseManager.init(mContext);
		manager = DatabaseManager.getInstance();
		
		//Creo al instancia a la clase utilidades y le paso el contexto.-
		Util.init(mContext);
		utilman = Util.getInstanceUtil();
		
		// Second init attempt if the Util singleton still came back null.
		if (utilman == null){
			Util.init(mContext);
			utilman = Util.getInstanceUtil();
		}
		
		modoConsulta = "voz";
		
		// Recognition starts right away, so the screen opens directly on the voice dialog.
		if (modoConsulta.equals("voz")){
			speech();
		}
	}
	
	/**
	 * Detiene la reproducción de voz en curso.
	 * */
	public void silenciar(){
		// Only an engine that is still talking is shut down here; an idle engine is left for
		// onStop to release.
		if (tts != null){
			if (tts.isSpeaking()){
				tts.shutdown();
				tts = null;
			}
		}
	}
	
	/**
	 * Abre una actividad con el dialogo de voz
	 * para que el usuario diga el nombre del favorito
	 * que desee consultar.-
	 * Muestra un dialogo informativo en caso de
	 * que el terminal no tenga instalado el complemento
	 * de reconocimiento de voz.
	 * */
	public void speech(){
		try {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,getClass().getPackage().getName());
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			// The language is passed on only if the intent that started this activity supplied
			// one; otherwise the recognizer uses its default.
			String language = getIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
			if (language != null){
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
			}
	    	startActivityForResult(intent, RESULT_SPEECH);
		} catch (ActivityNotFoundException a) {
			isIstalledVoice = false;
			final AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
		    dialogo1.setIcon(R.drawable.ic_launcher);
		    dialogo1.setTitle(getResources().getString(R.string.app_name));
			dialogo1.setMessage(getResources().getString(R.string.google_voice_install));
			// The dialog cannot be dismissed: "no" finishes the activity, while "yes" opens the
			// store page and leaves this screen open.
			dialogo1.setCancelable(false);
			dialogo1.setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogo1, int id) {
					Intent browserIntent = 
		            new Intent(Intent.ACTION_VIEW, 
		            Uri.parse("https://market.android.com/details?id=com.google.android.voicesearch")); 
			    	startActivity(browserIntent);
				}
			});
			dialogo1.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogo1, int id) {
					finish();
				}
			});
			dialogo1.show();
		}
	}
	
	@Override
	protected void onStop(){
		// Stops any speech when the screen is no longer visible, and releases an idle engine.
		silenciar();
		if (tts != null){
			tts.shutdown();
			tts = null;
		}
		super.onStop();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case RESULT_SPEECH:
			try {
				// Only the first result, the recognizer's top choice, is used. It is upper-cased
				// before the lookup, and quitarAcentos only handles capital vowels, so the two
				// steps depend on each other.
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> text = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					nombreFavPorVoz = text.get(0).toUpperCase();//Dijo esto
					if (nombreFavPorVoz!=null)
						realizarConsultaPorVoz(nombreFavPorVoz);
					else
						mostrarMsjNoDetectaVoz();
				} else if ((resultCode != RESULT_CANCELED) && (data == null)) {
					mostrarMsjNoDetectaVoz();
				}
			} catch (Exception e) {
				mostrarMsjInesperado();
			}
		break;

		}
	}
	
	/**
	 * Speaking happens inside onInit, after the engine is ready. The utterance id in params is
	 * what lets the completion listener fire for this message.
	 */
	public void reproducirMensaje(final String mensaje){
		try {
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "finaliza_voz");				
			tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
				public void onInit(int status) {					
					// The language is set before status is checked; the result is used below to
					// warn when the device locale is unsupported.
					int idioma = tts.setLanguage(Locale.getDefault());
					final String msjReproductor = mensaje.toLowerCase();
					btn_silenciar.setImageResource(R.drawable.sonido_on_45);
					// QUEUE_FLUSH drops anything still queued on this engine before the message
					// plays.
					tts.speak(msjReproductor, TextToSpeech.QUEUE_FLUSH, params);
					tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
						@Override
						public void onUtteranceCompleted(String utteranceId) {
							// Runs when the message finishes. It navigates only when no favorites
							// exist, clearing the activities above Main and closing this one.
							if (!isHayFavs){//Vuelvo a la pantalla principal de la app.-								
								Intent intent = new Intent();
								intent.setClass(mContext, Main.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            	startActivity(intent);
				            	overridePendingTransition(R.anim.zoom_back_in,R.anim.zoom_back_out);
				            	finish();
							}
						}
					});
					// An engine that started but does not support the device's language gives a
					// toast, ERROR writes the error text, and any other status shows nothing.
					if (status==TextToSpeech.SUCCESS && idioma==TextToSpeech.LANG_NOT_SUPPORTED){
						Toast.makeText(ConsultaPorVoz.this,getResources().getString(R.string.busq_voz_no_idioma),Toast.LENGTH_SHORT).show();
					}else if (status==TextToSpeech.ERROR){
						tv_info_arribo.setText(getResources().getString(R.string.err_msj_inesperado));
					}
				}
			});
		} catch (Exception e) {
			Toast.makeText(ConsultaPorVoz.this,getResources().getString(R.string.fallo_voz),Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Also clears the stop fields and disables refresh, since no favorite is loaded.
	 */
	public void mostrarMsjNoDetectaVoz(){
		String msj = getResources().getString(R.string.msj_no_detecta_voz);
		tv_info_arribo.setText(msj);//Muestro el mensaje.-
		reproducirMensaje(msj);
		tv_id.setText("");
		tv_titulo.setText("");
		tv_parada.setText("");
		btn_actualizar.setEnabled(false);
	}
	
	public void mostrarMsjInesperado(){
		String msj = getResources().getString(R.string.err_msj_inesperado);
		tv_info_arribo.setText(msj);//Muestro el mensaje.-
		reproducirMensaje(msj);
	}
	
	/**
	 * Se fija si la búsqueda pasada por parámetro existe
	 * en la lista de como un favorito del usuario.
	 * Si encuentra el favorito buscado le pide el servicio
	 * al controlador el servicio con los datos.
	 * Si la búsqueda no se encuentra en la lista se suaviza
	 * esa búsqueda (se quitan los acentos)
	 * y se vuelve a buscar a ver si éste encuentra la posible 
	 * escritura de la búsqueda pasada por parámetro, cosa que
	 * en muchos casos escapa a lo que uno quizo mostrar como
	 * mansaje en pantalla.-
	 * @param nombreFav
	 * */
	public void realizarConsultaPorVoz(String nombreFav){
		// Flow: exact name lookup; if that misses and favorites exist, retry with accents removed;
		// if that also misses, speak a not-found message. Example: "ESTACIÓN" missing, then
		// "ESTACION" is tried. Refresh is enabled only after a match on the second path.
		modoConsulta = "voz";
		try {			
			Favoritos f = manager.recuperarFavoritoPorNombre(nombreFav);
			if (f==null){//Si esto pasó es porque no se encuentra el favorito.-
				ArrayList<Favoritos> flist = manager.recuperarTodosFavoritos();
				btn_actualizar.setEnabled(false);
				if (flist.size() == 0){
					isHayFavs = false;
					String msj = getResources().getString(R.string.no_hay_favs);
					tv_info_arribo.setText(msj);
					// Double quotes are removed from the spoken text, while the screen keeps the
					// original.
					msj = msj.replaceAll("\"", "");
					reproducirMensaje(msj);//Muestro el mensaje.-
				}else{
					String nombreSinAcento = quitarAcentos(nombreFav);
					f = manager.recuperarFavoritoPorNombre(nombreSinAcento);
					if (f==null){
						isHayFavs = true;
						// This not-found message is only spoken; tv_info_arribo keeps its previous
						// text.
						String msj = "La búsqueda \""+nombreFav+"\" no se encuentra en la lista de favoritas";
						msj = msj.replaceAll("\"", "");
						reproducirMensaje(msj);
					}else{
						btn_actualizar.setEnabled(true);
						isHayFavs = true;
						//La búsqueda por voz fue exitosa
						identificadorParada = f.get_identificadorParada();
						descripcionLinea = f.get_descripcionBandera();
						calle = f.getCalle();
						interseccion = f.getInterseccion();
						codLinea = f.get_codigoLinea();
						
						// The wait returned by Util is handed to the task, which sleeps for that
						// long before calling the service.
						long tiempoRestanteParaConsultar = Util.tiempoRestanteParaConsultar(mContext);
						new TareaSegundoPlano(tiempoRestanteParaConsultar).execute();
					}
				}
			}else{
				isHayFavs = true;
				//La búsqueda por voz fue exitosa
				identificadorParada = f.get_identificadorParada();
				descripcionLinea = f.get_descripcionBandera();
				calle = f.getCalle();
				interseccion = f.getInterseccion();
				codLinea = f.get_codigoLinea();
				
				long tiempoRestanteParaConsultar = Util.tiempoRestanteParaConsultar(mContext);
				new TareaSegundoPlano(tiempoRestanteParaConsultar).execute();
			}
		} catch (Exception e) {
			mostrarMsjInesperado();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		/*Inicio la activity Main.java*/
		startActivity(new Intent(this, Main.class));
		finish();
	}
	
	/**
	 * First turns "linea" into "linia" and " a " into ", a", then applies busqueda as a regular
	 * expression. Example: cadena "linea 5 a centro" with no match for busqueda gives "linia 5,
	 * acentro".
	 */
	public static String reemplazarStrings(String cadena,String busqueda,String reemplazo){
		if (cadena.contains("linea"))
			cadena = cadena.replaceAll("linea", "linia");
		if (cadena.contains(" a "))
			cadena = cadena.replaceAll(" a ", ", a");
		return cadena.replaceAll(busqueda, reemplazo);
	}
	
	/**
	 * Quita los acentos de las palabras.
	 * Básicamente lo que hace es transformar los acentos
	 * en las vocales sin acento.
	 * */
	public String quitarAcentos(String cadena){
		if (cadena.contains("\u00c1"))
			cadena = cadena.replaceAll("\u00c1", "A");
		if (cadena.contains("\u00c9"))
			cadena = cadena.replaceAll("\u00c9", "E");
		if (cadena.contains("\u00cd"))
			cadena = cadena.replaceAll("\u00cd", "I");
		if (cadena.contains("\u00d3"))
			cadena = cadena.replaceAll("\u00d3", "O");
		if (cadena.contains("\u00da"))
			cadena = cadena.replaceAll("\u00da", "U");
		return cadena;
	}
	
	/**
	 * Shows a blocking progress dialog, fetches the arrivals off the main thread, then branches on
	 * the status code set in proceso.
	 */
	class TareaSegundoPlano extends AsyncTask<Void, Void, Void>{

		private ProgressDialog dialog;
		/**
		 * Defaults to -1, the no-connection code, until doInBackground sets it; procesado turns
		 * false only when an exception occurs.
		 */
		int proceso = -1;
		boolean procesado = true;
		long tiempoRestanteParaConsultar = 0;
		
		public TareaSegundoPlano(long tiempoRestanteParaConsultar){
			this.tiempoRestanteParaConsultar = tiempoRestanteParaConsultar;
		}
		
		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(ConsultaPorVoz.this);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setMessage(getResources().getString(R.string.aguarde));
			dialog.setTitle(getResources().getString(R.string.app_name));
			dialog.setCancelable(true);
			// Back cancels the dialog, but returning false leaves the key unconsumed and the
			// background work keeps running.
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
		            if (keyCode == KeyEvent.KEYCODE_BACK) {
		                    try {
		                            dialog.cancel();
		                    } catch (Exception e) {
		                    }
		            }
		            return false;
		    	}
			});
			// The screen is locked before the dialog shows; onPostExecute releases it after
			// dismissing.
			Util.fijarPantalla(ConsultaPorVoz.this);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Proceeds when the 3G flag is set with a signal level above 9, or when a general
				// connectivity check passes; otherwise the result is -1.
				if ((EstadoTelefono.var_conexion3g && EstadoTelefono.var_intSignalLevel > 9) || EstadoTelefono.checkInternetConnection(getApplicationContext())) {
					try {
						Thread.sleep(tiempoRestanteParaConsultar);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// City from the "datos" preferences, with "SANTA FE" as the default.
					String ciudad = getSharedPreferences("datos",MODE_PRIVATE).getString("ciudad", "SANTA FE");
					
					// The result is kept in the static Main.ListadoS. The first entry's line field
					// carries the status codes "-1", "-4", "-9" and "-3"; any other value counts
					// as success.
					Main.ListadoS = ServicioWebSoap.SWRecuperarProximosArribos(identificadorParada,codLinea,ciudad);
					if (Main.ListadoS.get(0).getLinea().equals("-1")){							
						proceso = -1;
					} else if (Main.ListadoS.get(0).getLinea().equals("-4")){
						proceso = -4;
					} else if (Main.ListadoS.get(0).getLinea().equals("-9")){
						proceso = -9;
					} else if (Main.ListadoS.get(0).getLinea().equals("-3")){
						proceso = -3;
					} else {
						proceso = 0;
						// The current time is stored under FECHAHORAULTCONSULT only on success.
						Util.SavePreferences("FECHAHORAULTCONSULT", String.valueOf(System.currentTimeMillis()), mContext);
					}
				} else {
					proceso = -1;
				}
			} catch (Exception e) {
				procesado = false;
				proceso = -5;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			String title="";
			// Each error code shows its own toast and closes the screen; -5 shows the one of -1.
			// Any other value takes the branch that builds the arrival text.
			if (proceso == -1 || proceso == -5){							
				Toast.makeText(mContext,getString(R.string.mensajenoexisteconexion),Toast.LENGTH_LONG).show();
				finish();
			} else if (proceso == -3){
				Toast.makeText(mContext,getString(R.string.mensajeparadanocorresponde),Toast.LENGTH_LONG).show();
				finish();
			} else if (proceso == -4){
				Toast.makeText(mContext,getString(R.string.mensajeparadainexistente),Toast.LENGTH_LONG).show();
				finish();
			} else if (proceso == -9){
				Toast.makeText(mContext, getString(R.string.mensajedatosvacios), Toast.LENGTH_LONG).show();
				finish();
			} else {
				// Each arrival adds one line after a leading newline. For example, two arrivals
				// give "\n15 NORTE 5 min\n15 SUR 12 min\n", and title keeps only the last
				// arrival's line and flag.
				mensajeStringBuilder = new StringBuilder();
				mensajeStringBuilder.append("\n");// Un nuevo renglón
				for (ProximoArribo unArribo:Main.ListadoS){
					mensajeStringBuilder.append(unArribo.getLinea()+" "+unArribo.getBandera()+" "+unArribo.getArribo());
					mensajeStringBuilder.append("\n");// Un nuevo renglón
					title = unArribo.getLinea()+"\n"+unArribo.getBandera();
				}
				
				if (modoConsulta.equals("voz")){
					//Redireccionamos a otra Activity
					Bundle b = new Bundle();
					b.putString("textoArribo", mensajeStringBuilder.toString());
					b.putString("textoParada", title);
					b.putBoolean("FAVORITO", true);
					// InfoArriboParada receives the text, the title and FAVORITO=true, and this
					// activity closes.
					final Intent i = new Intent(ConsultaPorVoz.this, InfoArriboParada.class);
					i.putExtras(b);
					startActivity(i);
					finish();
				}
			}
			// This still runs after finish() on the error paths, so the dialog and the screen lock
			// are always released.
			dialog.dismiss();
			Util.liberarPantalla(ConsultaPorVoz.this);
		}
		
	}
	
	/**
	 * The share item builds its text from tv_id, tv_parada and tv_info_arribo. Because it launches
	 * through the application context, the chooser needs FLAG_ACTIVITY_NEW_TASK.
	 */
	private void initToolbar(){
		mToolbar = (Toolbar) findViewById(R.id.miToolbar);
		try {			
			mToolbar.inflateMenu(R.menu.menu_busq_voz2);
			mToolbar.setTitle(" "+getString(R.string.busqueda_por_voz));
			mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
			mToolbar.setLogo(R.drawable.ic_launcher_voz2);
			mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					switch(item.getItemId()){
						case R.id.compartir_busq_voz:
							String shareBody = tv_parada.getText().toString();
							shareBody += "\n" + tv_info_arribo.getText().toString();
							String title = tv_id.getText().toString();
							
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.putExtra(Intent.EXTRA_TEXT, title+"\n"+shareBody);
							sendIntent.setType("text/plain");
							sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							Intent i = Intent.createChooser(sendIntent, ConsultaPorVoz.mContext.getResources().getString(R.string.seleccione_aplicacion));
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ConsultaPorVoz.mContext.startActivity(i);
							break;
					}
					return true;
				}
			});
		} catch (Exception ex) {
            ex.printStackTrace();
        }
	}
	
}
