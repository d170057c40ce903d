/*
 * Base class for the Robolectric tests. Before each test it starts the shared stops server the
 * first time only, points the HTTP proxy at it, resets the app's static state and places the
 * device at a fixed position. The helpers open screens, tap views and list rows, and read started
 * intents, texts, toasts and strings. Each action that can start background work is followed by
 * Dispositivo.terminarTareas so that assertions see finished results.
 */
package lorverio.cuandopasa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import lorverio.cuandopasa.clases.Util;
import lorverio.cuandopasa.controlador.DatabaseManager;
import lorverio.cuandopasa.stubs.Dispositivo;
import lorverio.cuandopasa.stubs.ServidorParadas;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The phone and the stand-in server for every test, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class Escenario {

	static ServidorParadas servidor;
	Application app;

	@Before
	public void prepararTelefono() throws Exception {
		// The server lives in a static field, so only the first test starts it and later tests
		// reuse it; port 0 lets the system choose a free port.
		if (servidor == null) {
			servidor = new ServidorParadas();
			servidor.iniciar(0);
		}
		// Set again in every test because some tests move http.proxyPort to their own server.
		servidor.apuntarProxy();
		app = RuntimeEnvironment.getApplication();
		// A new phone each test: the app's singletons and statics start over.
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
		ReflectionHelpers.setStaticField(Util.class, "instanceUtil", null);
		// Main's static fields outlive a test and are cleared here by hand.
		Main.paradatmp = null;
		Main.seleccion_codigoLinea = 0;
		Dispositivo.encender(app);
		Dispositivo.ubicar(app, Dispositivo.LATITUD_CENTRO, Dispositivo.LONGITUD_CENTRO);
	}

	void sinServidor() {
		// Nothing listens on port 1, so every proxied request fails to connect.
		System.setProperty("http.proxyPort", "1");
	}

	/** Main past the splash, with its start-up work done. */
	Main abrirMain() {
		// A fresh FechaSplash makes Main skip the splash screen.
		app.getSharedPreferences("MisPreferencias", 0).edit().putLong("FechaSplash", System.currentTimeMillis()).commit();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Dispositivo.terminarTareas();
		// Drains every started intent so the test begins with an empty queue.
		while (siguiente() != null) {
		}
		return main;
	}

	<T extends Activity> T abrir(Class<T> clase, Intent intent) {
		T a = Robolectric.buildActivity(clase, intent).setup().get();
		Dispositivo.terminarTareas();
		return a;
	}

	Intent siguiente() {
		return shadowOf(app).getNextStartedActivity();
	}

	void tocar(Activity a, int id) {
		a.findViewById(id).performClick();
		Dispositivo.terminarTareas();
	}

	void elegir(Activity a, int posicion) {
		shadowOf((ListView) a.findViewById(R.id.lista)).performItemClick(posicion);
		Dispositivo.terminarTareas();
	}

	List<String> filas(Activity a) {
		ListView lista = (ListView) a.findViewById(R.id.lista);
		List<String> filas = new ArrayList<String>();
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			// Each row's text comes from String.valueOf, that is, from the item's toString.
			filas.add(String.valueOf(lista.getAdapter().getItem(i)));
		}
		return filas;
	}

	String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	String cadena(int id) {
		return app.getString(id);
	}
}
