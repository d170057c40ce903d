/*
 * Runs the app through its launch path inside a Robolectric JUnit test and prints what the user
 * would see. ServidorParadas and the simulated device settings from Dispositivo are set up first,
 * and only then is Main built. The test follows the intent Main fires into SplashScreenActivity,
 * lets the splash delay run out, and builds the Main that the splash starts. Each started screen
 * is taken from the application's queue of started intents, so these steps must run in this order.
 * The optional stop search repeats the same pattern: act, then read the next intent or toast.
 */
package lorverio.cuandopasa.arranque;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorverio.cuandopasa.Main;
import lorverio.cuandopasa.R;
import lorverio.cuandopasa.SplashScreenActivity;
import lorverio.cuandopasa.controlador.DatabaseManager;
import lorverio.cuandopasa.stubs.Dispositivo;
import lorverio.cuandopasa.stubs.ServidorParadas;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the launcher does: Main under Robolectric (the phone), past the splash, against
 * the stand-in SWParadas server of stubs/, and prints what the main screen shows. With
 * -Dparada=NUMBER it also types that stop number in the search box and prints the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	/**
	 * Lets the test run as a plain program. JUnitCore runs arrancar and prints each failure's
	 * stack trace. The exit code is 0 on success and 1 if anything failed, so a script can check
	 * it.
	 */
	public static void main(String[] args) {
		Result resultado = JUnitCore.runClasses(Arranque.class);
		for (Failure falla : resultado.getFailures()) {
			System.out.println(falla.getTrace());
		}
		System.exit(resultado.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void arrancar() throws Exception {
		// The server and the device are prepared before any activity is built, so whatever Main
		// does during setup already finds them in place.
		ServidorParadas servidor = new ServidorParadas();
		servidor.iniciar(0);
		servidor.apuntarProxy();
		Application app = RuntimeEnvironment.getApplication();
		Dispositivo.encender(app);
		Dispositivo.conPlayServices(app);
		Dispositivo.ubicar(app, Dispositivo.LATITUD_CENTRO, Dispositivo.LONGITUD_CENTRO);

		// This first Main only forwards to the splash. getNextStartedActivity takes the intent it
		// started off the shadow application's queue, so that intent is not read again.
		Robolectric.buildActivity(Main.class).setup();
		Intent splash = shadowOf(app).getNextStartedActivity();
		System.out.println("Primera pantalla: " + splash.getComponent().getShortClassName());
		Robolectric.buildActivity(SplashScreenActivity.class, splash).setup();
		// The splash posts its task with DURACION = 2000 ms, and idling the main looper for 3
		// seconds runs it. By the time the next intent is read, the splash has already started
		// Main; idling less than 2 seconds would leave that intent missing.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Main main = Robolectric.buildActivity(Main.class, shadowOf(app).getNextStartedActivity()).setup().get();
		Dispositivo.terminarTareas();

		System.out.println("== Pantalla principal ==");
		System.out.println("Mensaje: " + texto(main, R.id.txttexto_mensaje));
		System.out.println("Clima: máxima " + texto(main, R.id.temperaturamax) + ", mínima " + texto(main, R.id.temperaturamin)
				+ (main.findViewById(R.id.climalayout).getVisibility() == View.VISIBLE ? "" : " (oculto)"));
		System.out.println("Líneas guardadas: " + DatabaseManager.getInstance().recuperarTodasLineas().size());
		// The buttons are the siblings of main_linearLayaut_btn_linea under its parent. Each child
		// must be a LinearLayout whose first child is a TextView, or the casts throw and the test
		// fails.
		ViewGroup botones = (ViewGroup) main.findViewById(R.id.main_linearLayaut_btn_linea).getParent();
		for (int i = 0; i < botones.getChildCount(); i++) {
			System.out.println("Botón: " + ((TextView) ((LinearLayout) botones.getChildAt(i)).getChildAt(0)).getText());
		}
		NavigationView menu = (NavigationView) main.findViewById(R.id.navigation_view);
		for (int i = 0; i < menu.getMenu().size(); i++) {
			System.out.println("Menú: " + menu.getMenu().getItem(i).getTitle());
		}

		// Passing -Dparada=NUMBER exercises the search; without the property the test ends after
		// printing the main screen.
		String parada = System.getProperty("parada");
		if (parada != null) {
			((EditText) main.findViewById(R.id.EditTextparadamain)).setText(parada);
			main.findViewById(R.id.searchimagen).performClick();
			Dispositivo.terminarTareas();
			Intent info = shadowOf(app).getNextStartedActivity();
			// A null intent after the search is taken to mean that no screen opened and the app
			// answered with a toast, whose latest text is printed.
			if (info == null) {
				System.out.println("Parada " + parada + ": " + ShadowToast.getTextOfLatestToast());
			} else {
				// The started screen's class is loaded by name through Main's class loader and
				// built with the same intent. That activity's layout must contain
				// info_textoArribo.
				Activity pantalla = Robolectric.buildActivity(Main.class.getClassLoader()
						.loadClass(info.getComponent().getClassName()).asSubclass(Activity.class), info).setup().get();
				System.out.println("Parada " + parada + ":" + texto(pantalla, R.id.info_textoArribo));
			}
		}
		servidor.detener();
	}

	/**
	 * The id must exist in the activity's current layout and name a TextView; a missing id makes
	 * findViewById return null and this call throw.
	 */
	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
