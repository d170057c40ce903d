package lorverio.cuandopasa.clases;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/**
 * Utilidades compartidas por las pantallas: preferencias, bloqueo de la orientación mientras corre
 * una tarea, las opciones visibles del menú y las direcciones que usa la aplicación.
 */
public class Util {

	private static Util instanceUtil;

	private static final String PREFERENCIAS = "MisPreferencias";

	/** Tiempo mínimo entre dos consultas de arribos, en milisegundos. */
	public static final long ESPERA_ENTRE_CONSULTAS = 5000;

	public static final boolean TWITTER = true;
	public static final boolean MAPA_CON_ENTIDAD = true;
	public static final boolean PARADAS_CERCANAS = true;
	public static final boolean CONSULTA_PROXIMO_ARRIBO_SMS = true;
	public static final boolean AYUDA = true;

	public static final String URL_COMPARTIR_APP = "https://play.google.com/store/apps/details?id=lorverio.cuandopasa";
	public static final String URL_CLIMA_CIUDAD = "http://clima.example/santafe.xml";
	public static final String URL_NOVEDADES = "http://novedades.example/cuandopasa";

	public static final String[] INICIO_UBICACION = { Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION };

	private Context mContext;

	private Util(Context context) {
		this.mContext = context;
	}

	public static void init(Context context) {
		if (instanceUtil == null) {
			instanceUtil = new Util(context.getApplicationContext());
		}
	}

	public static Util getInstanceUtil() {
		return instanceUtil;
	}

	public static void SavePreferences(String clave, String valor, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).edit();
		editor.putString(clave, valor);
		editor.commit();
	}

	public static String LoadPreferences(String clave, String porDefecto, Context context) {
		return context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE).getString(clave, porDefecto);
	}

	/**
	 * Milisegundos que faltan para poder consultar de nuevo desde la última consulta exitosa
	 * (FECHAHORAULTCONSULT); 0 cuando ya se puede.
	 */
	public static long tiempoRestanteParaConsultar(Context context) {
		long ultima = Long.parseLong(LoadPreferences("FECHAHORAULTCONSULT", "0", context));
		long restante = ultima + ESPERA_ENTRE_CONSULTAS - System.currentTimeMillis();
		return Math.max(0, restante);
	}

	/** Fija la orientación actual mientras corre una tarea. */
	public static void fijarPantalla(Activity activity) {
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	public static void liberarPantalla(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
}
