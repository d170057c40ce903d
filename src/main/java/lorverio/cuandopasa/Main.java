/*
 * Main screen of the app: it decides whether to show the splash screen, then builds the menu
 * screen, checks connectivity, refreshes cached data and opens the app's other screens.
 * cargarPantalla runs startup in a fixed order: iniciarlayout binds the views and click listeners,
 * then the banner and weather tasks start, a one-off database cleanup runs, a connectivity thread
 * retries its check, and the daily line refresh starts. The nested AsyncTask subclasses call
 * ServicioWebSoap or a weather URL and keep their results in static lists or in the
 * "MisPreferencias" SharedPreferences file. Timestamps stored in that file limit how often each
 * fetch repeats. The tasks that show a progress dialog call a fijarPantalla method before their
 * work and a liberarPantalla method after it.
 */
package lorverio.cuandopasa;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources.NotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import lorverio.cuandopasa.clases.Actividad;
import lorverio.cuandopasa.clases.Bandera;
import lorverio.cuandopasa.clases.Calle;
import lorverio.cuandopasa.clases.Ciudad;
import lorverio.cuandopasa.clases.Favoritos;
import lorverio.cuandopasa.clases.Interseccion;
import lorverio.cuandopasa.clases.Linea;
import lorverio.cuandopasa.clases.MensajePublicidad;
import lorverio.cuandopasa.clases.Pais;
import lorverio.cuandopasa.clases.Parada;
import lorverio.cuandopasa.clases.ParadaCercana;
import lorverio.cuandopasa.clases.ParadaInterseccion;
import lorverio.cuandopasa.clases.Provincia;
import lorverio.cuandopasa.clases.ProximoArribo;
import lorverio.cuandopasa.clases.PuntoDeRecarga;
import lorverio.cuandopasa.clases.PuntosRecargasCercanos;
import lorverio.cuandopasa.clases.PuntosRuta;
import lorverio.cuandopasa.clases.ScrollTextView;
import lorverio.cuandopasa.clases.Util;
import lorverio.cuandopasa.controlador.Controlador;
import lorverio.cuandopasa.controlador.DatabaseManager;
import lorverio.cuandopasa.servicios.Comunicacion;
import lorverio.cuandopasa.servicios.EstadoTelefono;
import lorverio.cuandopasa.servicios.GeoloMat;
import lorverio.cuandopasa.servidor.ServicioWebSoap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends Actividad, which supplies fijarPantalla, liberarPantalla and viewExit. Many fields are
 * static, so their values outlive a single instance of this activity and can be read from static
 * methods such as crearAtajoBusqVoz.
 */
public class Main extends Actividad {
	
	public static String Titulo = "";
	public static String Descripcion = "";
	public BroadcastReceiver broadcastReceiver;
	public static final String ACTION_NAME = "lorverio";
	public static final String ACTION_NAME_SELECCIONPARADA = "SELECCIONPARADA";
	/**
	 * Static result lists shared at class level. In this class, RecuperarParadasCercanas fills
	 * arrayList_Paradas and arrayList_ParadasCercanas, and TareaSegundoPlanoPuntosRecarga fills
	 * arrayList_puntosRecarga. The results are not passed in the Intent that opens the next
	 * screen; they stay in these fields.
	 */
	public static ArrayList<Pais> arrayList_Pais;
	public static ArrayList<Provincia> arrayList_Provincia;
	public static ArrayList<Ciudad> arrayList_Ciudad;
	public static ArrayList<Linea> arrayList_Lineas = null;
	public static ArrayList<GrupoLinea> arrayList_GrupoLinea;
	public static List<Calle> arrayList_Calles;
	public static List<Interseccion> arrayList_Interseccion;
	public static List<Parada> arrayList_Paradas;
	public static ArrayList<Favoritos> arrayList_Favoritos;
	public static ArrayList<PuntosRuta> arrayList_Ruta;
	public static ArrayList<Bandera> arrayList_Banderas;
	public static ArrayList<ParadaCercana> arrayList_ParadasCercanas;
	public static ArrayList<ParadaInterseccion> arrayList_ParadaInterseccion;
	public static List<Parada> arrayList_ParadasTmp;
	public static ArrayList<PuntosRecargasCercanos> arrayList_puntosRecarga;
	public static List<PuntoDeRecarga> list_puntosRecarga;
	ImageView btn_search;
	
	/**
	 * Holds the arrivals returned by the last stop search. TareaSearchParada reads its first entry
	 * as a status code before building the arrival text.
	 */
	public static List<ProximoArribo> ListadoS = new ArrayList<ProximoArribo>();
	/**
	 * Application context. It is assigned in onCreate, cargarPantalla and iniciarlayout before any
	 * use here. The static method crearAtajoBusqVoz and the task constructors depend on it already
	 * being set.
	 */
	public static Context mContext;
	public static List<PuntosRecargasCercanos> listadopuntosrecarga = new ArrayList<PuntosRecargasCercanos>();
	public static List<MensajePublicidad> datospublicidad = new ArrayList<MensajePublicidad>();
	public static Parada paradatmp;
	/**
	 * Values for MODO. TareaActualizarLineas acts only on CONSUL_LINEA, so the other two values
	 * select no work in that task.
	 */
	static final int CONSUL_LINEA = 1;
	static final int UBICANDO_APLICACION = 2;
	static final int CHEQUEANDO_CONEXION = 3;
	public static int return_lat;
	public static int return_lon;
	public static int seleccion_codigoInter, seleccion_codigoCalle,
			seleccion_codigoLinea;
	public static String seleccion_descripcionInterseccion,
			seleccion_descripcionCalle, seleccion_descripcionLinea;
	public static boolean maprunning = false;
	public static boolean isLineas = true;
	public static boolean existeError = false;
	public static String mensaje = "";
	/**
	 * Written by the connectivity thread started in cargarPantalla and read back in the same
	 * thread to decide whether to retry.
	 */
	public static Boolean conectado = false;
	public static boolean isPorComoLlegar = false;
	public static boolean isRunning = false;
	public static Boolean isDebug;
	public static boolean isPantallaLinea = false;
	private Controlador ctrlServidor;
	public Comunicacion comunicacion;
	public boolean isUbicExitosa;
	private long ultimahoraconsulta;
	private Util utilman;
	private ImageButton btn_recorridos;
	private ImageView imagenclima;
	private TextView temperaturamax;
	private TextView temperaturamin;
	private TextView cielol;
	private TextView vientol;
	private ScrollTextView txtMarkesina;
	private ScrollTextView txtMarkesina1;
	private TextView txtMarkeclimasindatos;
	private TextView txtMarkesinaclima;
	private TextView txtMarkesinaclima1;
	private LinearLayout climalayout;
	private LinearLayout climasindatos;
	private DrawerLayout drawerLayout;
	private Toolbar mToolbar;
	private ScrollTextView txtbanner;
	private LinearLayout linearLayout_btn_linea, linearLayout_btn_paradas,
			linearLayout_btn_favoritas, linearLayout_btn_paradasCercanas,
			linearLayout_btn_puntos_recarga, linearLayout_btn_comollego,
			linearLayout_btn_serach, linearLayout_btn_novedades_twitter;
	/**
	 * Name of the SharedPreferences file that saveSharedPreferencesToFile serialises and that the
	 * first-run branch of cargarPantalla opens.
	 */
	public static String sharedPrefkey = "datosAplicacionMovil";
	private final String SHARED_PREFS_FILE = "MisPreferencias";
	public String ciudad;
	public String provincia;
	public String pais;
	private DatabaseManager manager;
	private SharedPreferences prefs;
	EditText paradamain;
	String datosrecibidos = "";
	private int codigoLinea;
	private ArrayList<Linea> listaLineasBD = null;
	private ProgressDialog dialog;
	private Thread th_conexion;
	private Handler handler_conexion;
	private GeoloMat gps;
	private String usId = "00000000-0000-0000-0000-000000000000";
	private String weather = "";
	private String max = "";
	private String min = "";
	/**
	 * Read by TareaActualizarLineas in both onPreExecute and doInBackground, so it must be
	 * assigned before execute is called.
	 */
	int MODO;
	private LinearLayout linearLayoutMensajes;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme is set before super.onCreate so it applies to the window that super.onCreate
		// creates.
		setTheme(R.style.AppThemeRed);
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("rss", Context.MODE_PRIVATE);
		
		mContext = getApplicationContext();
		// Splash interval of 600000 ms, which is 10 minutes. The "FechaSplash" default of 120000
		// is almost the epoch, so on the first launch the elapsed time far exceeds this interval
		// and the splash is shown.
		long espera = 600000;
		long horaActual = System.currentTimeMillis();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		long ultimaHoraMostradoSplash = sharedPreferences
				.getLong("FechaSplash", 120000);
		long tiempoDesdeUltimoSplah = horaActual - ultimaHoraMostradoSplash;

		// The splash path stores the current time and calls finish without calling cargarPantalla.
		// For example, a launch 11 minutes after the last splash shows the splash again and closes
		// this instance. A launch 5 minutes after it goes straight to the main screen.
		if (tiempoDesdeUltimoSplah > espera) {
			intentSplash();
			SharedPreferences.Editor editor1 = sharedPreferences.edit();
			editor1.putLong("FechaSplash", horaActual);
			editor1.commit();

			finish();

		} else {
			// On Android 6.0 and later, location permission is requested at runtime with request
			// code 30. It is only requested when both fine and coarse location are missing.
			// cargarPantalla runs straight away without waiting for the answer, which
			// onRequestPermissionsResult handles separately.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Verificamos los permisos para una mayor seguridad
				if (ActivityCompat.checkSelfPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ActivityCompat
								.checkSelfPermission(
										this,
										Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

					ActivityCompat.requestPermissions(this,
							Util.INICIO_UBICACION,
							30);

				}
				cargarPantalla();

			} else {
				cargarPantalla();

			}

		}

	}

	/**
	 *
	 * Control de los permisos solicitados por la aplicación y previamente
	 * aceptados
	 */

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 30: {
			// The map starts with both location permissions marked granted, so any permission
			// absent from the result arrays counts as granted. Each reported result then
			// overwrites its entry by matching index in permissions and grantResults. If either
			// permission ends up not granted, a toast is shown. For example, denying only fine
			// location still triggers the toast.
			Map<String, Integer> perms = new HashMap<String, Integer>();
			perms.put(Manifest.permission.ACCESS_FINE_LOCATION,
					PackageManager.PERMISSION_GRANTED);
			perms.put(Manifest.permission.ACCESS_COARSE_LOCATION,
					PackageManager.PERMISSION_GRANTED);
			for (int i = 0; i < permissions.length; i++)
				perms.put(permissions[i], grantResults[i]);
			// Verificamos If all permissions are granted
			if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					|| perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				Toast.makeText(mContext,
						"El permiso de ubicación es necesario.",
						Toast.LENGTH_SHORT).show();
			}
		}
		break;
		// Any other request code goes to the superclass unchanged.
		default: {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
		break;
		}
	}

	/**
	 *
	 * Método que carga la pantalla y las funcionalidades
	 */

	private void cargarPantalla() {

		// The layout must be bound first, because cargadatostareabanner can hide
		// linearLayoutMensajes or write to the banner view straight away. Util.init must run
		// before Util.getInstanceUtil. DatabaseManager.init is called before the cleanup block,
		// which needs DatabaseManager.getInstance.
		iniciarlayout();
		mContext = getApplicationContext();
		gps = new GeoloMat(Main.this);
		DatabaseManager.init(Main.mContext);

		// INICIALIZA UTIL
		Util.init(mContext);
		utilman = Util.getInstanceUtil();
		DatabaseManager.init(mContext);

		// Both calls return quickly. The banner task and the weather task throttle themselves with
		// their own stored timestamps.
		cargadatostareabanner();
		new TareaSegundoPlanoRecuperarClima().execute();

		/*
		 * Compruebo si debo borrar la base de datos para asegurarme de tener
		 * los datos actualizados
		 */
		if (Util.LoadPreferences("LIMPIEZADB", "true", mContext).equals(
				"true")) {
			// Runs while "LIMPIEZADB" is still "true", which is also its default, so it runs on
			// the first launch. It deletes each stored line by code and then sets the flag to
			// "false" so the cleanup does not repeat. If ordenarLineas fails it returns null, and
			// listaLineasBD.size() then throws out of cargarPantalla.
			manager = DatabaseManager.getInstance();
			listaLineasBD = new ArrayList<Linea>();
			listaLineasBD = ordenarLineas(manager.recuperarTodasLineas());

			if (listaLineasBD.size() != 0) {
				for (Linea linea : listaLineasBD) {
					manager.eliminarLineaPorId(linea.get_codigo());
				}
			}

			Util.SavePreferences("LIMPIEZADB", "false", mContext);
		}

		// Propósitos de debug
		Main.isDebug = false;

        // Runs on the main thread because the Handler is created here. Message 0 adds the
        // "checking connection" toast. Any message closes the progress dialog, and the catch
        // ignores a dialog that has already gone.
        handler_conexion = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    Toast.makeText(Main.mContext,
                            getString(R.string.chequeando_conexi_n),
                            Toast.LENGTH_SHORT).show();

                }
                try {
                    dialog.cancel();
                } catch (Exception e) {
                }
            }
        };

        // METODO PARA COMPROBAR CONEXION A INTERNET
        dialog = ProgressDialog.show(this, getResources().getString(R.string.app_name),
                getResources().getString(R.string.chequeando_conexi_n), true);
        // This Thread is started, so the checks and waits run on it and not on the screen's thread;
        // a retry runs again on it after a 1.2 s wait.
        th_conexion = new Thread() {
            public void run() {
                try {
                    System.out
                            .println(TAG
                                    + " ( check conexion servidor) - intento "
                                    + intento);
                    conectado = EstadoTelefono
                            .checkInternetConnection(Main.mContext);
                    sleep(1000);
                } catch (Exception error) {
                }
                // intento counts retries and stops at 5. Message 2 only closes the dialog; message
                // 0 follows when the last retry has failed too.
                if (!conectado && intento < 5) {
                    // The retry calls run() again on the same thread, so the recursion depth grows
                    // with each failure. Because intento starts at 0 and stops the retries at 5, a
                    // device that never connects is checked six times (intento 0 to 5), each check
                    // followed by about 2.2 s of sleep. Only the last failure sends message 0.
                    intento = intento + 1;
                    SystemClock.sleep(1200);
                    run();
                    return;
                } else {
                    // The connection succeeded or the retries are used up, so message 2 only
                    // closes the dialog.
                    handler_conexion.sendEmptyMessage(2);
                }

                if (!conectado && intento >= 5) {
                    handler_conexion.sendEmptyMessage(0);
                }
            }
        };
        th_conexion.start();
        /*
		 * si es la primera vez que ejecuta la aplicacion porque la
		 * actualizaron creo nuevas preferencias compartidas para almacenar los
		 * datos que se usan durante toda la aplicacion
		 */
        String aux = Util.LoadPreferences("NUEVO", "false", mContext);
        String isAtajoVoz = Util.LoadPreferences("ISBUSQVOZ", "false",
                mContext);

        if (!Main.isDebug) {

            if (aux.equals("false")) {
                SharedPreferences.Editor prefEdit = getSharedPreferences(
                        sharedPrefkey, Context.MODE_PRIVATE).edit();
                prefEdit.commit();
                Util.LoadPreferences("NUEVO", "false", mContext);
                isAtajoVoz = Util.LoadPreferences("ISBUSQVOZ", "false",
                        mContext);

            }

            // The voice-search shortcut is created only once. After the broadcast is sent,
            // "ISBUSQVOZ" is stored as "true", so later launches skip this block.
            if (isAtajoVoz.equals("false")) {
                // CREO EL ATAJO A LA BUSQUEDA POR VOZ
                crearAtajoBusqVoz();
                Util.SavePreferences("ISBUSQVOZ", "true", mContext);

                // le saco la animacion
                overridePendingTransition(R.anim.zoom_forward_in,
                        R.anim.zoom_forward_out);
            }

            if ("true".equals("false")) {

                if ((EstadoTelefono.var_conexion3g && EstadoTelefono.var_intSignalLevel > 9)
                        || EstadoTelefono
                        .checkInternetConnection(Main.mContext)) {
                    try {
                        if (gps.canGetLocation()) {
                            gps.getLatitude();
                            gps.getLongitude();
                         }

                        Intent intent = new Intent();
                        intent.setClass(Main.this, Presentacion.class);
                        intent.putExtra("irA", "Configuracion");
                        startActivity(intent);

                        overridePendingTransition(R.anim.zoom_forward_in,
                                R.anim.zoom_forward_out);
                        finish();

                    } catch (Exception ex) {
                        Intent intent = new Intent();
                        intent.setClass(Main.this, Presentacion.class);
                        intent.putExtra("irA", "Configuracion");
                        startActivity(intent);

                        overridePendingTransition(R.anim.zoom_forward_in,
                                R.anim.zoom_forward_out);
                        finish();
                    }

                } else {
                    mensajeSinConexion();
                }

            } else {

                // ACTUALIZO DATOS
                isRunning = true;
                // MODO is set before execute() because TareaActualizarLineas reads it in onPreExecute
                // and doInBackground.
                MODO = CONSUL_LINEA;
                // The connectivity check runs on its own thread, so this task can start before the
                // check finishes. The task does its own throttling using the stored "Fecha"
                // timestamp.
                TareaActualizarLineas tarea = new TareaActualizarLineas();
                tarea.execute();

            }

        }

        // get GPS on

        if (gps.canGetLocation()) {

            gps.getLatitude();
            gps.getLongitude();
            
        }

        SharedPreferences sharedPreferences = mContext
                .getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        // Loads the last weather fetch time. TareaSegundoPlanoRecuperarClima also reads and writes
        // this field from its background thread.
        ultimahoraconsulta = sharedPreferences.getLong("ULTIMAHORACONSULTA", 0);

	}

	/**
	 *
	 * lanza una activity que es solo para que el usuario vea algo
	 */

	private void intentSplash() {

		// Only opens the splash activity. onCreate stores the splash time and finishes this
		// activity afterwards.
		Intent intentsplash = new Intent(Main.this, SplashScreenActivity.class);
		startActivity(intentsplash);

	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// gps stays null when onCreate took the splash path and cargarPantalla never ran, hence
		// the null check.
		if (gps != null)
			gps.stopUsingGPS();
	}

	@SuppressLint("NewApi")
	private void iniciarlayout() {

		// Also called from onConfigurationChanged, so the content view is inflated again and all
		// view fields and listeners are rebound. The whole body is inside one try, so an exception
		// at any step leaves the later views and listeners unbound. The exception is only printed.
		setContentView(R.layout.activity_main);

		try {

			/*
			 * Se obtiene el ActionBar y se establece el modo de navegacion
			 * estándar.
			 */
			mContext = getApplicationContext();
			initToolbar();

			txtbanner = (ScrollTextView) findViewById(R.id.txttexto_mensaje);
			linearLayoutMensajes = (LinearLayout) findViewById(R.id.linearLayoutMensajes);
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer);

			// Se agrega el ActionBarDrawerToggle (Hamburguesa)
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

			// This toggle links the drawer to the toolbar's navigation button. syncState matches
			// the button icon to the drawer's current open or closed state before the listener is
			// attached.
			ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
					this, drawerLayout, toolbar, R.string.openDrawer,
					R.string.closeDrawer) {

				@Override
				public void onDrawerOpened(View drawerView) {
					super.onDrawerOpened(drawerView);
				}

				@Override
				public void onDrawerClosed(View drawerView) {
					super.onDrawerClosed(drawerView);
				}

				public void onDrawerSlide(View drawerView, float slideOffset) {

					super.onDrawerSlide(drawerView, slideOffset);
				}
			};

			actionBarDrawerToggle.syncState();
			drawerLayout.setDrawerListener(actionBarDrawerToggle);

			NavigationView navView = (NavigationView) findViewById(R.id.navigation_view);
			if (navView != null) {

				// Control de iconos
				navView.setItemIconTintList(null);
				navView.inflateHeaderView(R.layout.header);

				if (!Util.TWITTER) {
					navView.getMenu().findItem(R.id.main_linearLayout_twiter)
							.setVisible(false);
				}
				// When MAPA_CON_ENTIDAD is off, both the route entry and the settings entry are
				// hidden.
				if (!Util.MAPA_CON_ENTIDAD) {

					navView.getMenu()
							.findItem(R.id.main_linearLayout_recorrido)
							.setVisible(false);
					navView.getMenu()
					.findItem(R.id.main_linearLayaut_configuracion)
					.setVisible(false);

				}
				if (Util.PARADAS_CERCANAS){
				
					
				}
				if (!Util.CONSULTA_PROXIMO_ARRIBO_SMS) {
					navView.getMenu().findItem(R.id.main_linearLayaut_sms)
							.setVisible(false);

				}

				
				if (!Util.AYUDA) {
					navView.getMenu().findItem(R.id.main_linearLayaut_ayuda)
							.setVisible(false);
				}

				navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						// Marcamos la selección
						menuItem.setChecked(true);
						// Cerramos el drawer
						drawerLayout.closeDrawers();
						switch (menuItem.getItemId()) {

						case R.id.main_linearLayout_twiter:
							startActivity(new Intent(Main.this,
									TwitterWeb.class));
							break;
						case R.id.main_linearLayout_recorrido:
							Intent intent1 = new Intent();
							intent1.setClass(Main.this, LineaParada.class);
							startActivity(intent1);
							overridePendingTransition(R.anim.left_in,
									R.anim.left_out);
							break;
						case R.id.main_linearLayaut_sms:

							// Se crea un String con el mensaje para enviar a
							// través del SMS

							String messageText = "TUP - L108 p2001";

							// Opens the SMS composer for a fixed number with a prefilled body. If
							// no installed app handles the "sms:" URI, startActivity throws
							// ActivityNotFoundException and a toast is shown instead.
							try {
								Intent sendIntent = new Intent(
										Intent.ACTION_VIEW);
								sendIntent.setData(Uri
										.parse("sms:5550000000"));
								sendIntent.putExtra("sms_body", messageText);
								startActivity(sendIntent);

							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
								Toast.makeText(
										getApplicationContext(),
										getResources()
												.getString(R.string.no_anda),
										Toast.LENGTH_SHORT).show();
							}

							break;

						case R.id.main_linearLayaut_compartir:

							// CREAMOS EL INTENT PARA ACCEDER A LA LISTA DE APPS
							// EN EL PHONE
							Intent shareIntent = new Intent(Intent.ACTION_SEND);

							// AGREGAMOS EL EXTRA CON EL MENSAJE
							shareIntent.putExtra(Intent.EXTRA_TEXT,
									Util.URL_COMPARTIR_APP);

							// DECLARA EL TIPO DE ENVIO
							shareIntent.setType("text/plain");

							// The chooser is started from the application context, not from the
							// activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that. This
							// is why the flag is set on both the share intent and the chooser
							// intent.
							shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							// CREA EL SELECTOR DE APLICACIONES Y LO LANZA
							Intent i = Intent.createChooser(
									shareIntent,
									mContext.getResources().getString(
											R.string.seleccione_aplicacion));
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(i);
							overridePendingTransition(R.anim.zoom_forward_in,
									R.anim.zoom_forward_out);

							break;

						case R.id.main_linearLayaut_configuracion:
							Intent intent = new Intent(getApplicationContext(),
									ConfiguracionMapa.class);
							startActivity(intent);
							overridePendingTransition(R.anim.zoom_forward_in,
									R.anim.zoom_forward_out);
							break;

						case R.id.main_linearLayaut_ayuda:
							intent = new Intent();
							intent.setClass(getApplicationContext(),
									Presentacion.class);
							intent.putExtra("irA", "finish");
							startActivity(intent);
							overridePendingTransition(R.anim.zoom_forward_in,
									R.anim.zoom_forward_out);
							break;

						case R.id.main_linearLayaut_acercade:
							intent = new Intent(getApplicationContext(),
									Acercade.class);
							startActivity(intent);
							overridePendingTransition(R.anim.zoom_forward_in,
									R.anim.zoom_forward_out);
							break;

						}

						return true;
					}
				});
			}

			linearLayout_btn_linea = (LinearLayout) findViewById(R.id.main_linearLayaut_btn_linea);

			linearLayout_btn_paradas = (LinearLayout) findViewById(R.id.main_linearLayaut_btn_parada);

			linearLayout_btn_favoritas = (LinearLayout) findViewById(R.id.main_linearLayaut_btn_favoritas);

			linearLayout_btn_serach = (LinearLayout) findViewById(R.id.search_paradamain);

			linearLayout_btn_paradasCercanas = (LinearLayout) findViewById(R.id.main_linearLayaut_btn_paradasCercanas);

			linearLayout_btn_puntos_recarga = (LinearLayout) findViewById(R.id.main_linearLayaut_puntos_recargas);

			linearLayout_btn_novedades_twitter = (LinearLayout) findViewById(R.id.main_linearLayaut_btn_novedades_twitter);

			linearLayout_btn_comollego = (LinearLayout) findViewById(R.id.main_linearLayaut_btn_comollego);

			imagenclima = (ImageView) findViewById(R.id.imagenclima);
			temperaturamax = (TextView) findViewById(R.id.temperaturamax);
			temperaturamin = (TextView) findViewById(R.id.temperaturamin);
			climalayout = (LinearLayout) findViewById(R.id.climalayout);
			climasindatos = (LinearLayout) findViewById(R.id.climasindatos);
			txtMarkeclimasindatos = (TextView) findViewById(R.id.txtMarkeclimasindatos);

			btn_search = (ImageView) findViewById(R.id.searchimagen);
			paradamain = (EditText) findViewById(R.id.EditTextparadamain);

			// TareaSearchParada reads the datosrecibidos and codigoLinea fields in doInBackground,
			// not the text box. Both are set before execute, so the box can be cleared straight
			// away without affecting the search. An empty entry only shows a toast.
			btn_search.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					datosrecibidos = paradamain.getText().toString();
					if (!datosrecibidos.equals("")) {
						codigoLinea = 0;
						TareaSearchParada tareaSegundoPlano = new TareaSearchParada();
						tareaSegundoPlano.execute();
						paradamain.setText("");
					} else {

						Toast.makeText(
								mContext,
								getResources().getString(
										R.string.completarcompoparada),
								Toast.LENGTH_SHORT).show();
					}

				}
			});

			linearLayout_btn_linea.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(Main.this, ListaLineas.class);
					startActivity(intent);
					overridePendingTransition(R.anim.right_in, R.anim.right_out);
				}
			});

			linearLayout_btn_paradas.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new GeoloMat is created on each click so the fix is current.
					// RecuperarParadasCercanas reads this same gps field. If location services are
					// off, the settings dialog is shown. If they are on but GeoloMat reports no
					// location, only a toast is shown.
					gps = new GeoloMat(Main.this);
					if (locationServicesEnabled()) {
						if (gps.canGetLocation()) {
							Log.e("jes",
									"Lati: " + gps.getLatitude() + " Longi: "
											+ gps.getLongitude());
							new RecuperarParadasCercanas().execute();

						} else {
							Toast.makeText(
									mContext,
									getResources().getString(
											R.string.ubicacion_no_devuelve),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						showSettingsAlert();
					}

				}
			});

			linearLayout_btn_favoritas.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(Main.this, ListaFavoritos.class);
					startActivity(intent);
					overridePendingTransition(R.anim.bottom_in,
							R.anim.bottom_out);

				}
			});

			linearLayout_btn_paradasCercanas
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// The route list screen is opened only when Google Play services
							// report SUCCESS. On any other status, or below the API level checked
							// here, a toast is shown instead.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {

								int resp = GooglePlayServicesUtil
										.isGooglePlayServicesAvailable(mContext);
								if (resp == ConnectionResult.SUCCESS) {
									Intent inte = new Intent();
									inte.setClass(Main.this,
											ListaLineaRecorridos.class);
									startActivity(inte);
									overridePendingTransition(R.anim.bottom_in,
											R.anim.bottom_out);
								} else {
									Toast.makeText(
											mContext,
											getResources().getString(
													R.string.no_anda),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(
										mContext,
										getResources().getString(
												R.string.no_anda),
										Toast.LENGTH_SHORT).show();
							}

						}
					});

			linearLayout_btn_puntos_recarga
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// Same location checks as the stops button. Here the coordinates are
							// used by TareaSegundoPlanoPuntosRecarga.
							gps = new GeoloMat(Main.this);
							if (locationServicesEnabled()) {
								if (gps.canGetLocation()) {
									Log.e("jes",
											"Lati: " + gps.getLatitude()
													+ " Longi: "
													+ gps.getLongitude());
									new TareaSegundoPlanoPuntosRecarga()
											.execute();

								} else {
									Toast.makeText(
											mContext,
											getResources()
													.getString(
															R.string.ubicacion_no_devuelve),
											Toast.LENGTH_SHORT).show();
								}

							} else {
								showSettingsAlert();
							}

						}
					});

			linearLayout_btn_novedades_twitter
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							startActivity(new Intent(Main.this,
									TwitterWeb.class));

						}
					});

			linearLayout_btn_comollego.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(Main.this, ComoLLego.class));
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/*
	 * Muestra los datos del clima guardados previamente en las preferencias
	 * compartidas
	 */
	public void mostrarClima() {
		// Missing keys fall back to the literal strings "max", "min" and "weather". The fallback
		// "weather" matches no case, so it gets the same icon as "Nublado Parcial".
		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		String maxshare = sharedPreferences.getString("MAXIMA", "max");
		String minshare = sharedPreferences.getString("MINIMA", "min");
		String climashare = sharedPreferences.getString("CLIMA", "weather");
		Long fecha = System.currentTimeMillis();
		Date date = new Date(fecha);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// After the "T" is replaced, the text reads "yyyy-MM-dd:HH:mm:ss". Splitting on ":" gives
		// [date, HH, mm, ss], so index 1 is the hour of the day.
		String hora = (df.format(date)).replace("T", ":");
		String[] horaFin = hora.split(":");

		int horario = Integer.parseInt(horaFin[1]);
		// Hours 7 to 19 count as day and pick the daytime icons. For example, hour 6 uses the
		// night set, hour 7 uses the day set, and hour 20 uses the night set again.
		if (horario > 6 && horario < 20) {

			if (climashare.equals("Nublado")) {
				imagenclima.setBackgroundResource(R.drawable.nublado);
			} else if (climashare.equals("Tormenta")) {
				imagenclima
						.setBackgroundResource(R.drawable.tormentascontruenosdispersas);
			} else if (climashare.equals("Despejado")) {
				imagenclima.setBackgroundResource(R.drawable.soleado);
			} else if (climashare.equals("Llovizna")) {
				imagenclima
						.setBackgroundResource(R.drawable.chaparronesdispersos);
			} else if (climashare.equals("Lluvia")) {
				imagenclima.setBackgroundResource(R.drawable.chubasco);
			} else if (climashare.equals("Nublado Parcial")) {
				imagenclima
						.setBackgroundResource(R.drawable.mayormentenublado);
			} else {
				imagenclima
						.setBackgroundResource(R.drawable.mayormentenublado);
			}

		} else {
			// no es de día
			// mostrar nubes, luna, etc.

			if (climashare.equals("Nublado")) {
				imagenclima.setBackgroundResource(R.drawable.nublado);
			} else if (climashare.equals("Tormenta")) {
				imagenclima
						.setBackgroundResource(R.drawable.tormentascontruenosdispersas);
			} else if (climashare.equals("Despejado")) {
				imagenclima.setBackgroundResource(R.drawable.despejado);
			} else if (climashare.equals("Llovizna")) {
				imagenclima
						.setBackgroundResource(R.drawable.chaparronesdispersosnoche);
			} else if (climashare.equals("Lluvia")) {
				imagenclima.setBackgroundResource(R.drawable.chubasco);
			} else if (climashare.equals("Nublado Parcial")) {
				imagenclima
						.setBackgroundResource(R.drawable.mayormente_despejado);
			} else {
				imagenclima
						.setBackgroundResource(R.drawable.mayormente_despejado);
			}
		}

		// actualizo campos
		temperaturamax.setText(maxshare);
		temperaturamin.setText(minshare);

	}

	/**
	 *
	 * Método que devuelve los valores de TEMP MAXIMA y TEMP MINIMA, asi como
	 * el estado del clima
	 */

	public String[] recuperarDatosSharepreferences() {
		// Returns three entries in the order maximum, minimum, weather state, with the same
		// fallback strings as mostrarClima.
		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		String maxshare = sharedPreferences.getString("MAXIMA", "max");
		String minshare = sharedPreferences.getString("MINIMA", "min");
		String climashare = sharedPreferences.getString("CLIMA", "weather");
		String[] datos = { maxshare, minshare, climashare };
		return datos;
	}

	public void mostrarVisilayoutCargandoClima() {

		// Shows the placeholder layout and hides the weather layout. mostrarVisibilidadlayoutClima
		// does the reverse.
		climasindatos.setVisibility(View.VISIBLE);
		climalayout.setVisibility(View.GONE);

	}

	/**
	 *
	 * Control de la visibilidad del layout para mostrar el estado y datos del
	 * clima
	 */

	public void mostrarVisibilidadlayoutClima() {

		climasindatos.setVisibility(View.GONE);
		climalayout.setVisibility(View.VISIBLE);

	}

	private String[] aux1;
	private String[] auxRuta1;
	private String[] aux3;
	private String nuevaMarkesina = "";
	private String nuevaMarkesina1 = "";
	private boolean procesoMarkesina = false;
	private int lineas_index_insert = 0;
	private int lineas_max_indexInsert = 0;
	private Linea liles = null;
	/**
	 *
	 * Cuando se ejecuta el servicio en segundo plano muestra al usuario un
	 * mensajes
	 */
	public void mostrarMensajeCargando() {
		// Shows the loading placeholder and fills its text with the default marquee resource text,
		// four spaces and the loading message.
		mostrarVisilayoutCargandoClima();
		String mensaje = "Clima, cargando datos . . .";
		nuevaMarkesina1 = mensaje;
		String mark1 = mContext.getResources().getString(R.string.markesina_default1) + "    "+ nuevaMarkesina1;
		txtMarkeclimasindatos.setText(mark1);
		txtMarkeclimasindatos.requestFocus();
	}

	// LINEAS Y CONSTANTES
	private ContentResolver resolver = null;
	private String[] arr = null;
	private String[] arr1 = null;
	private String[] auxRuta;
	private String resp = "";
	private String TAG = " | Main | ";
	private int intento = 0;
	public int NOTIFICATION = android.R.string.yes;

	/*
	 * BACKGROUNG PARA RECUPERAR DESDE EL SERVICIO EL CLIMA
	 */

	public class TareaSegundoPlanoRecuperarClima extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Fetches at most once every 10800000 ms, which is 3 hours. The timestamp is stored
			// only when recuperaryGuardarClima returns true, so a failed fetch is retried on the
			// next launch instead of waiting another 3 hours.
			long esperaentreconsulta = 10800000;
			try {
				long horaActual = System.currentTimeMillis();

				SharedPreferences sharedPreferences = mContext
						.getSharedPreferences("MisPreferencias",
								Context.MODE_PRIVATE);
				ultimahoraconsulta = sharedPreferences.getLong(
						"ULTIMAHORACONSULTA", 0);
				long tiempotransultimaconsulta = horaActual
						- ultimahoraconsulta;

				// A stored value of 0, meaning never fetched, always gives an elapsed time above
				// the limit, so the first run fetches.
				if (tiempotransultimaconsulta > esperaentreconsulta) {

					if (recuperaryGuardarClima()) {

						guardarShareUltimaHoraRecuperada();
					}

					else {
						// error al guardar los datos del servicio por una
						// conexion lenta
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				SharedPreferences sharedPreferences = mContext
						.getSharedPreferences("MisPreferencias",
								Context.MODE_PRIVATE);
				ultimahoraconsulta = sharedPreferences.getLong(
						"ULTIMAHORACONSULTA", 0);

				/**
				 * SI EXISTEN DATOS CARGO LA PANTALLA CON LOS DATOS ALMACENADOS
				 * EN SHAREPREFERENCES SINO NO HAGO NADA EN LA PANTALLA YA QUE
				 * SE MOSTRO EL CARTEL CARGANDO DATOS cargando de forma
				 * predeterminada
				 */

				if (ultimahoraconsulta != 0) {

					mostrarClima();

				} else {

					mostrarMensajeCargando();

				}
			} catch (NotFoundException e) {
				e.printStackTrace();
				mostrarMensajeCargando();
			}

		}

	}

	public void guardarShareUltimaHoraRecuperada() {
		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		// Stores the current time in milliseconds. Both the 3-hour throttle and the display check
		// in onPostExecute read this value.
		edit.putLong("ULTIMAHORACONSULTA", System.currentTimeMillis());
		edit.commit();

	}

	/*
	 * Recupera el servicio del clima y lo guarda en el shared preferences
	 */
	public boolean recuperaryGuardarClima() {

		// Stays false unless the third description line is parsed. Any exception, including one
		// from indexing past the end of the lines or words, is caught and also ends in false.
		boolean resp = false;
		try {

			SharedPreferences sharedPreferences = mContext
					.getSharedPreferences("MisPreferencias",
							Context.MODE_PRIVATE);
			URL url = new URL(Util.URL_CLIMA_CIUDAD);
			URLConnection connection = url.openConnection();
			InputStream in = connection.getInputStream();
			BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
			List<String> items = new ArrayList<String>();
			String str_line;
			// Lines are trimmed and empty lines are dropped, so indexes into arr count only
			// non-empty lines.
			while ((str_line = buffer.readLine()) != null) {
				str_line = str_line.trim();
				if (str_line.length() != 0) {
					items.add(str_line);
				}
			}
			buffer.close();
			arr = items.toArray(new String[items.size()]);
			if (!arr[0].equals("<?xml version=1.0 encoding=ISO-8859-1?>")) {
				int contadordescr = 0;
				for (int i = 0; i < arr.length; i++) {
					// Looks one line ahead and counts lines containing "<description>". Only the
					// third such line is parsed.
					if (arr[i + 1].contains("<description>")) {
						contadordescr++;
						if (contadordescr == 3) {
							// The line is split on single spaces. If word 2 has no "M", the
							// weather is words 1 and 2, the maximum is word 4 and the minimum is
							// word 7. Otherwise the weather is word 1, the maximum is word 3 and
							// the minimum is word 6. For example, the words [x, "Nublado",
							// "Parcial", y, "25", z, w, "14.---"] give weather "Nublado Parcial",
							// maximum "25" and minimum "14".
							String[] palabras = arr[i + 1].split(" ");
							String textoMinima, minima;
							byte[] minimob, maximob;
							byte[] data, data1;
							if (!palabras[2].contains("M")) {

								textoMinima = palabras[7];
								// The ".---" suffix is removed from the minimum before it is
								// converted to bytes.
								minima = textoMinima.replace(".---", "");
								weather = palabras[1] + " " + palabras[2];
								maximob = palabras[4].getBytes("UTF-8");
								SharedPreferences.Editor editor2 = sharedPreferences
										.edit();
								editor2.putString("CLIMA", weather);
								editor2.commit();

							} else {
								textoMinima = palabras[6];
								minima = textoMinima.replace(".---", "");
								weather = palabras[1];
								maximob = palabras[3].getBytes("UTF-8");
								SharedPreferences.Editor editor2 = sharedPreferences
										.edit();
								editor2.putString("CLIMA", weather);
								editor2.commit();
							}
							// The weather text is already stored at this point, so a failure while
							// parsing the temperatures leaves the new weather alongside the old
							// temperatures.
							minimob = minima.getBytes("UTF-8");
							// The output is one byte shorter than the input when a three-byte
							// sequence is rewritten as two bytes, and as long when the input has
							// no such sequence. For example, 6 input bytes [a, b, X1, X2, X3, c]
							// become 5 output bytes [a, b, Y1, Y2, c].
							data = new byte[minimob.length];
							boolean isCambio = false;
							for (int j = 0; j < minimob.length; j++) {
								// A fixed three-byte sequence is replaced by a fixed two-byte
								// sequence. After the first replacement, every later byte is
								// written one index earlier.
								if ((minimob[j] == -17)
										&& (minimob[j + 1] == -65)
										&& (minimob[j + 2] == -67)) {

									data[j] = -62;
									data[j + 1] = -70;
									j = j + 2;
									isCambio = true;
									continue;
								} else {

									if (isCambio) {

										data[j - 1] = minimob[j];
									} else {

										data[j] = minimob[j];
									}
								}
							}

							min = new String(data, 0, isCambio ? data.length - 1 : data.length, "UTF-8");
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putString("MINIMA", min);
							editor.commit();
							// Same rewrite as for the minimum, applied to the maximum temperature
							// bytes, with the same output size.
							data1 = new byte[maximob.length];
							boolean isCambio1 = false;
							for (int k = 0; k < maximob.length; k++) {
								if ((maximob[k] == -17)
										&& (maximob[k + 1] == -65)
										&& (maximob[k + 2] == -67)) {

									data1[k] = -62;
									data1[k + 1] = -70;
									k = k + 2;
									isCambio1 = true;
									continue;
								} else {

									if (isCambio1) {

										data1[k - 1] = maximob[k];
									} else {

										data1[k] = maximob[k];

									}
								}
							}

							max = new String(data1, 0, isCambio1 ? data1.length - 1 : data1.length, "UTF-8");
							SharedPreferences.Editor editor2 = sharedPreferences
									.edit();
							editor2.putString("MAXIMA", max);
							editor2.commit();
							// Returns true as soon as the weather, minimum and maximum are all
							// stored. Later description lines are not read.
							return true;

						}
					}
				}

			} else {
				// no hay datos desde el servicio

			}

		} catch (Exception ex) {
			// error en caso de pérdida de datos
		}

		return resp;
	}

	/**
	 *
	 * Inicialización del Toolbar - Manejo de acciones e iconos del Toolbar
	 */

	private void initToolbar() {
		// setSupportActionBar makes the toolbar act as the action bar. The title is then cleared
		// so the toolbar shows no text. Errors are only printed.
		mToolbar = (Toolbar) findViewById(R.id.toolbar);

		try {
			setSupportActionBar(mToolbar);
			setTitle("");

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds only the views and listeners. The weather and banner content are filled by the
		// methods and tasks started from cargarPantalla, not by this call.
		iniciarlayout();

	}

	private void mensajeSinConexion() {
		// The only button closes this activity, so the dialog ends the screen when there is no
		// connection.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.mensajenoexisteconexion))
				.setPositiveButton(R.string.si,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								finish();

							}

						}).create();
		builder.show();
	}

	/**
	 *
	 * Metodo que muestra la ventana para que se habiliten las opciones de
	 * ubicación del dispositivo desde la configuración
	 */

	public void showSettingsAlert() {

		// The positive button opens the system location settings. The negative button only closes
		// the dialog. show is wrapped in a try so a failure to display the dialog is only printed.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				Main.this);
		alertDialog.setIcon(R.drawable.ic_launcher);

		alertDialog
				.setMessage(getResources()
						.getString(
								R.string.mensaje_para_usar_esta_opcion_debera_permitir_algun_acceso_a_la_ubicacion));

		alertDialog.setPositiveButton(getResources().getString(
				R.string.configure), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});

		alertDialog.setNegativeButton("Cancelar",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		try {
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 *
	 * Método que devuelve si se puede o no acceder a la ubicación del
	 * dispositivo
	 */

	@SuppressWarnings("deprecation")
	public boolean locationServicesEnabled() {
		boolean locationEnabled = false;
		// From Android 4.4, location is on when LOCATION_MODE is not LOCATION_MODE_OFF. If the
		// setting cannot be found, locationMode stays 0, which equals LOCATION_MODE_OFF, so the
		// result is false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int locationMode = 0;
			try {
				locationMode = Settings.Secure.getInt(
						mContext.getContentResolver(),
						Settings.Secure.LOCATION_MODE);
			} catch (SettingNotFoundException e) {
			}
			locationEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF;
		} else {
			// Before Android 4.4, location counts as on when the allowed-providers string is
			// neither null nor empty.
			String locationProviders = Settings.Secure.getString(
					mContext.getContentResolver(),
					Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			locationEnabled = !TextUtils.isEmpty(locationProviders);
		}
		return locationEnabled;
	}

	/**
	 *
	 * Se monitorea el evento BACK del dispositivo - Se cierra la aplicación
	 * mediante la llamada al método
	 */

	@Override
	public void onBackPressed() {

		// The superclass handles the back press first, then Actividad.viewExit runs.
		super.onBackPressed();
		viewExit();

	}

	public void cargadatostareabanner() {

		long tiempo = System.currentTimeMillis();

		// Fetches the banner at most once every 120000 ms, which is 2 minutes. Unlike the weather,
		// the timestamp is stored before the task runs, so a failed fetch is not retried until 2
		// minutes have passed.
		long espera = 120000;
		long fecha;
		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
		fecha = sharedPreferences.getLong("Fechabanner", 120000);

		long resultado = tiempo - fecha;

		if (resultado > espera) {

			SharedPreferences.Editor editor1 = sharedPreferences.edit();
			editor1.putLong("Fechabanner", tiempo);
			editor1.commit();

			RecuperarMensajesTarea tareaBanner = new RecuperarMensajesTarea();
			tareaBanner.execute();

		}

		else {
			// SE RECUPERAN LOS DATOS DE LA PREFERENCHES Y SE USAN
			String mensajebanner = sharedPreferences.getString("BANNER", "");
			// Between fetches the cached text is used. The stored text "no existe mensaje" or an
			// empty string hides the banner layout.
			if (mensajebanner.equals("no existe mensaje")
					|| mensajebanner.isEmpty()) {
				linearLayoutMensajes.setVisibility(View.GONE);
			} else {

				txtbanner = (ScrollTextView) findViewById(R.id.txttexto_mensaje);
				txtbanner.startScroll();
				txtbanner.setText(Util.LoadPreferences("BANNER", mensajebanner,
						mContext));
				txtbanner.resumeScroll();
			}
		}

	}

	public class RecuperarMensajesTarea extends
			AsyncTask<Void, Void, Void> {

		Date date = null;
		String mensajeshare = "";
		String fDesde = "";
		String fHasta = "";
		String fecha1 = "";
		String fechahorahasta = "";
		/**
		 * Initialised when the task object is built, so Main.mContext must already be set. It
		 * opens the same "MisPreferencias" file that cargadatostareabanner reads.
		 */
		SharedPreferences sharedPreferences = Main.mContext
				.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				datospublicidad = ServicioWebSoap
						.SWRecuperarDatosPublicidad("179;259");

				// The loop overwrites "BANNER" for each item, so only the last message and its end
				// time are kept. An empty result leaves mensajeshare as "", which onPostExecute
				// treats as no message.
				for (int i = 0; i < datospublicidad.size(); i++) {

					mensajeshare = datospublicidad.get(i).getMensaje();
					fechahorahasta = datospublicidad.get(i).getFechaHoraHasta();

					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("BANNER", mensajeshare);
					editor.commit();

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {

				if (mensajeshare.equals("no existe mensaje")
						|| mensajeshare.isEmpty()) {

					linearLayoutMensajes.setVisibility(View.GONE);
				}

				else {

					SimpleDateFormat df = new SimpleDateFormat(
							"dd/MM/yyyy hh:mm:ss");
					Date convertedDatefechahasta = null;
					try {
						// The value parsed here is replaced further down by the date built from
						// the split fields. A parse failure is only printed.
						convertedDatefechahasta = df.parse(fechahorahasta);
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					Calendar cal = Calendar.getInstance();
					Date fechaDesde = cal.getTime();

					// The time part is normalised so it can be split on "/". For example,
					// "03:15:20 p.m." becomes "03/15/20 " (a trailing space is left behind), so
					// the half of the day is read first.
					boolean esPm = fechahorahasta.contains("p.m");
					fechahorahasta = fechahorahasta.replace("p.m", "")
							.replace(".", "").replace(":", "/");

					String[] array = fechahorahasta.split(" ");

					// The time is element 1 for both halves of the day. For example, "03:15:20
					// a.m." becomes "03/15/20 am" and splits to [date, "03/15/20", "am"], while
					// the p.m. form leaves a trailing empty piece.
					String parteFecha = array[0];
					String parteHora = array[1];
					array = parteHora.split("/");
					String[] array1 = parteFecha.split("/");
					int dia = Integer.parseInt(array1[0]);
					int mes = Integer.parseInt(array1[1]);
					int año = Integer.parseInt(array1[2]);

					int hs = Integer.parseInt(array[0]);
					int minutos = Integer.parseInt(array[1]);
					int segundos = Integer.parseInt(array[2]);

					cal.set(Calendar.YEAR, año);
					cal.set(Calendar.MONTH, mes - 1);
					cal.set(Calendar.DATE, dia);
					// Calendar.HOUR is the 12-hour field, so the hour is combined with AM_PM as
					// read earlier. The month is decremented because Calendar months start at 0.
					cal.set(Calendar.HOUR, hs);
					cal.set(Calendar.AM_PM, esPm ? Calendar.PM : Calendar.AM);
					cal.set(Calendar.MINUTE, minutos);
					cal.set(Calendar.SECOND, segundos);

					convertedDatefechahasta = cal.getTime();

					// The banner is hidden once its end date and time have passed.
					if (!fechaDesde.before(convertedDatefechahasta)) {

						// Hiding the layout only affects this run. The cached "BANNER" text stays
						// stored and is read again by cargadatostareabanner while within the
						// 2-minute window.
						linearLayoutMensajes.setVisibility(View.GONE);
					}

					else {

						txtbanner = (ScrollTextView) findViewById(R.id.txttexto_mensaje);
						txtbanner.startScroll();
						txtbanner.setText(Util.LoadPreferences("BANNER",
								mensajeshare, mContext));
						txtbanner.resumeScroll();

					}

				}

			} catch (NotFoundException e) {

				e.printStackTrace();

			}

		}

	}

	/**
	 *
	 * Método para devolver la lista de líneas ordenada tanto numérica como
	 * alfabéticamente
	 */

	public ArrayList<Linea> ordenarLineas(ArrayList<Linea> lineas) {

		// Lines are split by whether their description parses as an int. The numeric group is
		// sorted by value and the rest with the ListaLineas comparator, then the rest is appended
		// after the numbers. For example, descriptions "10", "2" and "A" give "2", "10", "A". The
		// input list is cleared, and any exception returns null.
		ArrayList<Linea> enteros = new ArrayList<Linea>();
		ArrayList<Linea> string = new ArrayList<Linea>();
		ArrayList<Linea> list = null;
		try {
			for (int i = 0; i < lineas.size(); i++) {

				if (isInteger(lineas.get(i).get_descripcion())) {

					enteros.add(lineas.get(i));
				} else {
					string.add(lineas.get(i));

				}

			}

			enteros = ordenarNumeros(enteros);
			lineas.clear();
			// list is the same object as enteros, so the non-numeric lines are appended directly
			// to the sorted numeric list.
			list = enteros;
			Collections.sort(string, new ListaLineas());

			int j = enteros.size() + string.size();
			int k = enteros.size();
			for (int ii = k; ii < j; ii++) {

				list.add(string.get(ii - k));
			}
		} catch (Exception e) {

			return null;

		}

		return list;
	}

	/**
	 * Bubble sort that repeats full passes until a pass makes no swap. For example, [3, 1, 2]
	 * becomes [1, 2, 3] after two swaps in the first pass, and the second pass swaps nothing and
	 * ends the loop. Descriptions are compared as Integer values, so "10" sorts after "9".
	 */
	private ArrayList<Linea> ordenarNumeros(ArrayList<Linea> numeros) {
		/*
		 * Ordeno la lista por valor numérico de la descripción (burbuja)
		 */

		int cuentaintercambios = 0;
		boolean ordenado = false;
		while (!ordenado) {
			for (int i = 0; i < numeros.size() - 1; i++) {
				if (Integer.valueOf(numeros.get(i).get_descripcion()) > Integer
						.valueOf(numeros.get(i + 1).get_descripcion())) {

					// Intercambio el elemento i con el elemento i+1
					Linea linea = numeros.get(i);
					numeros.set(i, numeros.get(i + 1));
					numeros.set(i + 1, linea);

					cuentaintercambios++;
				}
			}

			if (cuentaintercambios == 0) {
				ordenado = true;
			}

			cuentaintercambios = 0;
		}
		return numeros;
	}

	private boolean isInteger(String descripcion) {

		// Any exception from Integer.parseInt, including a null or empty description, makes the
		// line non-numeric.
		boolean existe = false;
		try {
			Integer.parseInt(descripcion);
			existe = true;
		} catch (Exception e) {

		}
		return existe;
	}

	private class TareaActualizarLineas extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;
		List<Linea> misLineas = new ArrayList<Linea>();

		protected void onPreExecute() {

			// fijarPantalla is called here and paired with liberarPantalla in onPostExecute. The
			// progress dialog is created only for CONSUL_LINEA, so onPostExecute relies on MODO
			// having that value.
			fijarPantalla();
			switch (MODO) {
			case Main.CONSUL_LINEA:
				mProgressDialog = ProgressDialog.show(Main.this, getResources()
						.getString(R.string.app_name), getResources()
						.getString(R.string.actualizando_lineas));
				break;

			}

		}

		protected Void doInBackground(Void... unused) {

			switch (MODO) {
			case Main.CONSUL_LINEA: {
				try {
					long tiempo = System.currentTimeMillis();
					// The lines are refreshed at most once every 86400000 ms, which is one day.
					// The "Fecha" default of 120000 is almost the epoch, so the first run always
					// fetches.
					long dia = 1000 * 60 * 60 * 24;
					long fecha;
					SharedPreferences sharedPreferences = mContext
							.getSharedPreferences("MisPreferencias",
									Context.MODE_PRIVATE);
					fecha = sharedPreferences.getLong("Fecha", 120000);
					long resultado = tiempo - fecha;
					if (resultado > dia) {
						misLineas = ServicioWebSoap.SWRecuperarLineas();

						if (misLineas != null && misLineas.size() > 0) {

							// A code of -1 in the first line means the server sent a message
							// instead of lines. All stored lines are deleted and the message's
							// description is shown as a toast. "Fecha" is not updated, so the next
							// run tries again.
							if (misLineas.get(0).get_codigo() == -1) {

								manager = DatabaseManager.getInstance();
								manager.eliminarLineas(); // Elimina todas las
															// lineas
								runOnUiThread(new Runnable() {
									public void run() {

										Toast.makeText(Main.this,
												misLineas.get(0)
														.get_descripcion(),
												Toast.LENGTH_LONG).show();
									}
								});

							} else {
								// The stored lines are replaced completely: all are deleted, then
								// each received line is added. "Fecha" is stored only after the
								// inserts, so an exception partway through leaves the timestamp
								// unchanged.
								manager = DatabaseManager.getInstance();
								manager.eliminarLineas(); // Elimina todas las
															// lineas

								for (Linea miLinea : misLineas) {

									manager = DatabaseManager.getInstance();
									DatabaseManager.init(mContext);

									manager.agregarLinea(miLinea);

								}
								SharedPreferences.Editor editor1 = sharedPreferences
										.edit();
								editor1.putLong("Fecha", tiempo);
								editor1.commit();
							}
						} else {
							// A null or empty reply only shows the "try again later" toast. The
							// stored lines are kept.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(
											Main.this,
											getResources().getString(
													R.string.reintente_mas_tarde),
											Toast.LENGTH_LONG).show();

								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

				break;
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			mProgressDialog.dismiss();

			liberarPantalla();

		}

		/**
		 * Writes the whole map from the sharedPrefkey preferences file to the given file with Java
		 * serialisation. Returns true only if writeObject completes. The stream is flushed and
		 * closed in finally even after a failure.
		 */
		private boolean saveSharedPreferencesToFile(File dts) {
			boolean res = false;
			ObjectOutputStream output = null;
			try {
				output = new ObjectOutputStream(new FileOutputStream(dts));
				SharedPreferences pref = getSharedPreferences(
						Main.sharedPrefkey, MODE_PRIVATE);
				output.writeObject(pref.getAll());
				res = true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (output != null) {
						output.flush();
						output.close();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			return (res);
		}
	}

	class TareaSearchParada extends AsyncTask<Void, Void, Void> {

		/**
		 * Starts at -1. If doInBackground throws, proceso keeps that value, so onPostExecute shows
		 * the no-connection message.
		 */
		int proceso = -1;
		private ProgressDialog dialog;
		boolean procesado = true;

		@Override
		protected void onPreExecute() {
			dialog = new ProgressDialog(Main.this);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setMessage(getResources().getString(R.string.aguarde));
			dialog.setTitle(getResources().getString(R.string.app_name));
			// The dialog can be dismissed with back, but that only closes it. The task keeps
			// running and still opens the result screen when it finishes.
			dialog.setCancelable(true);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						try {
							dialog.cancel();
						} catch (Exception e) {
						}

					}
					return false;
				}

			});
			Util.fijarPantalla(Main.this);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// The search runs only when the phone reports a 3G connection with signal level
				// above 9, or when checkInternetConnection returns true. Otherwise proceso is set
				// to -1.
				if ((EstadoTelefono.var_conexion3g && EstadoTelefono.var_intSignalLevel > 9)
						|| EstadoTelefono.checkInternetConnection(getApplicationContext())) {

					SharedPreferences sharedpreferences = getSharedPreferences("datos",
							Context.MODE_PRIVATE);
					// The city comes from the "datos" preferences file, with a fixed default when
					// none is stored.
					String ciudad = sharedpreferences.getString("ciudad", "SANTA FE");

					ListadoS = ServicioWebSoap.SWRecuperarProximosArribos(
							datosrecibidos, codigoLinea, ciudad);
					// The first arrival's line field carries the status code: -1, -4, -9 and -3
					// select an error message, and anything else is a real result. An empty list
					// throws on get(0), and the catch leaves proceso at -1.
					if (ListadoS.get(0).getLinea().equals("-1")) {
						proceso = -1;
					} else if (ListadoS.get(0).getLinea().equals("-4")) {
						proceso = -4;
					} else if (ListadoS.get(0).getLinea().equals("-9")) {
						proceso = -9;
					} else if (ListadoS.get(0).getLinea().equals("-3")) {
						proceso = -3;
					} else {
						proceso = 0;
						// The time of the last successful search is stored in milliseconds, as
						// text.
						Util.SavePreferences("FECHAHORAULTCONSULT",
								String.valueOf(System.currentTimeMillis()),
								mContext);

					}

				} else {
					proceso = -1;
				}
			} catch (Exception Ex) {
				Ex.printStackTrace();
				procesado = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (proceso == -1) { // no existe conexion
				Toast.makeText(mContext, getString(R.string.mensajenoexisteconexion),
						Toast.LENGTH_LONG).show();
			}

			else {

				if (proceso == -3) {
					Toast.makeText(mContext, getString(R.string.mensajeparadainexistente),
							Toast.LENGTH_LONG).show();

				} else if (proceso == -4) {

					// Status -4 shows the same "stop does not exist" message as -3.
					Toast.makeText(mContext, getString(R.string.mensajeparadainexistente),
							Toast.LENGTH_LONG).show();

				} else if (proceso == -9) {
					Toast.makeText(mContext, getString(R.string.mensajedatosvacios),
							Toast.LENGTH_LONG).show();

				} else {

					// Builds one text line per arrival in the form line, flag, arrival. The text
					// starts with a newline and is passed to InfoArriboParada in the "textoArribo"
					// extra.
					StringBuilder mensajeStringBuilder = new StringBuilder();
					mensajeStringBuilder.append("\n");
					if (ListadoS != null && ListadoS.size() > 0) {
						for (ProximoArribo unArribo : ListadoS) {
							mensajeStringBuilder.append(unArribo.getLinea()
									+ " " + unArribo.getBandera() + " "
									+ unArribo.getArribo());
							mensajeStringBuilder.append("\n");
						}
					}
					/* Instancio una Parada para mandarsela al map */

					int _codigo = 0;
					seleccion_descripcionLinea = "TODOS";
					String _descripcion = "TODOS";
					String _identificador = datosrecibidos;
					String _nombreCalle = "";
					String _descripcionInterseccion = "";
					String FechaUltimaGeneracion = "";

					paradatmp = new Parada(_codigo, _descripcion,

					_identificador, _nombreCalle, _descripcionInterseccion,
							FechaUltimaGeneracion, codigoLinea);

					Bundle b = new Bundle();
					b.putString("textoArribo", mensajeStringBuilder.toString());

					Intent i = new Intent(Main.this, InfoArriboParada.class);
					i.putExtras(b);
					startActivity(i);

				}
			}

			// The dialog is dismissed and the screen released on every path, including the error
			// toasts.
			dialog.dismiss();
			Util.liberarPantalla(Main.this);
			super.onPostExecute(result);

		}

	}

	/**
	 *
	 * Background para la recuperacion de todas las paradas de la aplicacion,
	 * que dependera de los parametros solicitados desde un servicio
	 */
	public class RecuperarParadasCercanas extends
			AsyncTask<Void, Void, Void> {

		ProgressDialog dialog;
		boolean procesado = true;

		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(Main.this);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setMessage(getResources().getString(R.string.aguarde));
			dialog.setTitle(getResources().getString(R.string.app_name));
			// Unlike the stop search dialog, this one cannot be cancelled by touching outside it.
			// The key listener still closes it on back, but the task keeps running.
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						try {
							dialog.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					return false;
				}

			});
			fijarPantalla();
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				// A latitude of exactly 0.0 is treated as having no fix, and the task fails
				// without calling the service.
				if (gps.getLatitude() != 0.0) {

					arrayList_Paradas = ServicioWebSoap
							.SWRecuperarParadasCercanas(
									String.valueOf(gps.getLatitude()),
									String.valueOf(gps.getLongitude()));

					// A null or empty reply sets procesado to false, which shows the "cannot
					// retrieve" toast. Otherwise each stop is copied into a ParadaCercana with its
					// identifier, description, street and line.
					if (arrayList_Paradas != null
							&& arrayList_Paradas.size() > 0) {

						arrayList_ParadasCercanas = new ArrayList<ParadaCercana>();

						for (Parada parada : arrayList_Paradas) {

							ParadaCercana paradaNueva = new ParadaCercana(
									parada.get_identificador(),
									parada.get_descripcion(),
									parada.get_nombreCalle(), parada.get_linea());

							arrayList_ParadasCercanas.add(paradaNueva);
						}
					} else {
						procesado = false;
					}
				} else {
					procesado = false;
				}
			} catch (Exception Ex) {

				Ex.printStackTrace();
				procesado = false;

			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			if (!procesado) {

				Toast.makeText(mContext,
						R.string.mensajenopodemosrecuperarlainformacion,
						Toast.LENGTH_SHORT).show();
			} else {

				Intent intent = new Intent(Main.this,
						ListaParadasCercanas.class);

				try {
					// Only the fix precision and the GPS flag go into the Intent. If reading them
					// fails, the screen still opens without those extras.
					intent.putExtra("precision", gps.getPrecision());
					intent.putExtra("isGPSEnable", gps.getIsGPSEnable());
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(intent);

			}

			dialog.dismiss();
			liberarPantalla();

		}

	}

	/**
	 *
	 * Background para la recuperación de todos los puntos de recarga
	 * disponibles dependerá de parámetros solicitados al servicio
	 */

	public class TareaSegundoPlanoPuntosRecarga extends
			AsyncTask<Void, Void, Void> {
		String res = "";
		ProgressDialog dialog;
		boolean procesado = true;

		@Override
		protected void onPreExecute() {

			dialog = new ProgressDialog(Main.this);
			dialog.setIcon(R.drawable.ic_launcher);
			dialog.setMessage(getResources().getString(R.string.aguarde));
			dialog.setTitle(getResources().getString(R.string.app_name));
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						try {
							dialog.cancel();
						} catch (Exception e) {
						}

					}
					return false;
				}

			});
			fijarPantalla();
			dialog.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				if (gps.getLatitude() != 0.0) {

					// Commas in the coordinates are replaced with dots so the service receives
					// dot-decimal numbers whatever the device locale.
					listadopuntosrecarga = ServicioWebSoap
							.SWFRecuperarPuntosDeRecargaCercanos(String.valueOf(
									gps.getLatitude()).replace(",", "."),
									String.valueOf(gps.getLongitude()).replace(
											",", "."), "179;259");

				} else {
					procesado = false;
				}
			} catch (Exception Ex) {

				procesado = false;

			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {

			try {

				// A list of exactly 48 entries shows the "cannot retrieve" toast. If the fetch
				// threw, the static list keeps its previous contents, which start empty, so the
				// first failure leads to the "no charge points" toast. A null list throws here and
				// is caught with the same toast.
				if (listadopuntosrecarga.size() != 48) {
					arrayList_puntosRecarga = new ArrayList<PuntosRecargasCercanos>();
					for (int i = 0; i < listadopuntosrecarga.size(); i++) {
						int codigo = listadopuntosrecarga.get(i).getCodigo();
						int codigoPuestoReca = listadopuntosrecarga.get(i)
								.getCodigoPuestoReca();
						String localidadGoogle = listadopuntosrecarga.get(i)
								.getLocalidadGoogle();
						String paisGoogle = listadopuntosrecarga.get(i)
								.getPaisGoogle();
						String provinciaGoogle = listadopuntosrecarga.get(i)
								.getProvinciaGoogle();
						String distancia = listadopuntosrecarga.get(i)
								.getDistancia();
						// Coordinates are again normalised from comma to dot decimals before each
						// PuntosRecargasCercanos is built.
						String latitud = listadopuntosrecarga.get(i)
								.getLatitud().replace(",", ".");
						String longitud = listadopuntosrecarga.get(i)
								.getLongitud().replace(",", ".");
						String identificador = listadopuntosrecarga.get(i)
								.getIdentificador();
						String descripcion = listadopuntosrecarga.get(i)
								.getDescripcion();

						PuntosRecargasCercanos pdr = new PuntosRecargasCercanos(
								codigo, codigoPuestoReca, localidadGoogle,
								paisGoogle, provinciaGoogle, distancia, latitud,
								longitud, identificador, descripcion);

						arrayList_puntosRecarga.add(pdr);

					}

					// The charge point screen opens only when at least one point was converted. An
					// empty result shows a toast instead.
					if (arrayList_puntosRecarga != null
							&& arrayList_puntosRecarga.size() > 0) {
						Intent intent = new Intent(Main.this,
								PuntosDeRecargaActivity.class);
						startActivity(intent);

					} else {

						Toast.makeText(
								Main.this,getString(R.string.nosepudocargarpuntosrecarga),Toast.LENGTH_SHORT).show();

					}

				} else {

					Toast.makeText(mContext,
							R.string.mensajenopodemosrecuperarlainformacion,
							Toast.LENGTH_SHORT).show();

				}
			} catch (Exception e) {

				Toast.makeText(Main.this,
						getString(R.string.nosepudocargarpuntosrecarga),Toast.LENGTH_SHORT).show();

			}

			dialog.dismiss();
			liberarPantalla();

			super.onPostExecute(result);

		}

	}

	/**
	 *
	 * Método que crea un atajo en el Launcher para ingresar directamente a la
	 * Búsqueda por voz
	 */

	public static void crearAtajoBusqVoz() {

		/* Creo Intent para que inicie la nueva Activity */

		Intent shortcutIntent = new Intent(mContext.getApplicationContext(),
				ConsultaPorVoz.class);

		// The shortcut starts ConsultaPorVoz as a main entry in a new task, and CLEAR_TOP removes
		// any activities above an existing instance of it.
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shortcutIntent.setAction(Intent.ACTION_MAIN);

		/*
		 * Este es realmente el intent que usa el launcher para crear el atajo
		 */
		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mContext.getResources()
				.getString(R.string.busq_voz_launcher));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(mContext,
						R.drawable.ic_launcher_acceso_voz));

		// The shortcut is requested by broadcasting the launcher's install-shortcut action from
		// the application context, so mContext must already be set. A failure to send is only
		// printed.
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");

		try {
			mContext.getApplicationContext().sendBroadcast(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	boolean Clarín;
	boolean LaNación;
	boolean Infobae;
	boolean Página12;
	boolean TN;

}
