/*
 * Stand-in for what a real phone gives the app and Robolectric's device lacks: Google Play
 * services (the packages com.google.android.gms and com.android.vending, signed with the
 * certificate that play-services-basement itself checks, read from the library), a location fix,
 * the location permission, and the running of the app's AsyncTasks to their end.
 */
package lorverio.cuandopasa.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Dispositivo {

	public static final double LATITUD_CENTRO = -31.6330;
	public static final double LONGITUD_CENTRO = -60.7040;

	private static PausedExecutorService tareas;

	/** Switches the phone on for a run: AsyncTasks queue up and run on terminarTareas(). */
	public static void encender(Application app) {
		tareas = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tareas);
	}

	/** Runs queued tasks and the main looper until both are idle. */
	public static void terminarTareas() {
		do {
			tareas.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (tareas.hasQueuedTasks());
	}

	public static void conPlayServices(Application app) throws Exception {
		Class<?> certificados = Class.forName("com.google.android.gms.common.zzd$zzd");
		Field campo = certificados.getDeclaredField("zzafK");
		campo.setAccessible(true);
		Object certificado = ((Object[]) campo.get(null))[0];
		Method bytes = Class.forName("com.google.android.gms.common.zzd$zza").getDeclaredMethod("getBytes");
		bytes.setAccessible(true);
		Signature firma = new Signature((byte[]) bytes.invoke(certificado));
		for (String paquete : new String[] { "com.google.android.gms", "com.android.vending" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = paquete;
			info.versionCode = 8487000;
			info.signatures = new Signature[] { firma };
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = paquete;
			info.applicationInfo.enabled = true;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
	}

	/** Location on, permission granted; a fix at (latitud, longitud), or none when null. */
	public static void ubicar(Application app, Double latitud, Double longitud) {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		lm.setLocationEnabled(true);
		lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		if (latitud != null) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(latitud);
			fix.setLongitude(longitud);
			fix.setAccuracy(15);
			fix.setTime(System.currentTimeMillis());
			lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		}
	}
}
