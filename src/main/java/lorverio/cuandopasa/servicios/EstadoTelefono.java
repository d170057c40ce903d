/*
 * Reports whether the device has an active, connected network according to ConnectivityManager.
 */
package lorverio.cuandopasa.servicios;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Estado de la conexión del teléfono.
 */
public class EstadoTelefono {

	public static boolean var_conexion3g = false;
	public static int var_intSignalLevel = 0;

	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo red = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active; that counts as offline, and
		// the start-up test sets it to null to simulate being offline.
		return red != null && red.isConnected();
	}
}
