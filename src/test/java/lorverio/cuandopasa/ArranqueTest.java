/*
 * Robolectric tests of what Main does when it starts: reaching it through the splash, saving lines
 * once a day, showing or hiding the message banner, storing the weather, acting on a service
 * notice and waiting for the network. Each test starts from the phone Escenario prepares, with
 * HTTP traffic sent through the http.proxyPort system property to the shared server. Tests that
 * need a different answer start their own server with responderSiempre and point the proxy port at
 * it, stopping it in a finally block.
 */
package lorverio.cuandopasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import lorverio.cuandopasa.controlador.DatabaseManager;
import lorverio.cuandopasa.stubs.Dispositivo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class ArranqueTest extends Escenario {

	@Test
	public void elLanzadorPasaPorElSplashYMuestraBotonesYMenu() {
		// Unlike abrirMain, no recent FechaSplash is stored here, so Main's first act is to start
		// the splash screen, read back as the next started intent.
		Robolectric.buildActivity(Main.class).setup();
		Intent splash = siguiente();
		assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
		Robolectric.buildActivity(SplashScreenActivity.class, splash).setup();
		// Advancing the main looper by three seconds lets the splash's delayed launch of Main run.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Main main = abrir(Main.class, siguiente());

		assertEquals(cadena(R.string.linea), ((android.widget.TextView) ((android.view.ViewGroup) main
				.findViewById(R.id.main_linearLayaut_btn_linea)).getChildAt(0)).getText().toString());
		assertTrue(main.findViewById(R.id.main_linearLayaut_btn_comollego).isShown());
		NavigationView menu = (NavigationView) main.findViewById(R.id.navigation_view);
		// The menu size is checked exactly, so adding or hiding an entry changes this assertion.
		assertEquals(7, menu.getMenu().size());
		assertEquals(cadena(R.string.about_us), menu.getMenu().findItem(R.id.main_linearLayaut_acercade).getTitle());
	}

	@Test
	public void alArrancarGuardaLasLineasMuestraElMensajeYElClima() {
		Main main = abrirMain();
		// The count of four depends on the line list the shared server returns.
		assertEquals(4, DatabaseManager.getInstance().recuperarTodasLineas().size());
		assertEquals("Desde el lunes la línea 14 cambia su recorrido por obras en Av. Freyre",
				texto(main, R.id.txttexto_mensaje));
		assertEquals("31º", texto(main, R.id.temperaturamax));
		assertEquals("19º", texto(main, R.id.temperaturamin));
		// The condition text is stored under CLIMA in the same "MisPreferencias" file that Util
		// uses.
		assertEquals("Nublado", app.getSharedPreferences("MisPreferencias", 0).getString("CLIMA", ""));
	}

	@Test
	public void lasLineasSeActualizanUnaVezPorDia() {
		// A Fecha of now marks the lines as refreshed today, so Main skips the download and the
		// fresh table stays empty.
		app.getSharedPreferences("MisPreferencias", 0).edit().putLong("Fecha", System.currentTimeMillis()).commit();
		abrirMain();
		assertEquals(0, DatabaseManager.getInstance().recuperarTodasLineas().size());
	}

	@Test
	public void sinMensajeVigenteSeOcultaLaMarquesina() {
		// A current Fechabanner whose stored text is "no existe mensaje" means no active message,
		// so Main must hide the marquee row.
		app.getSharedPreferences("MisPreferencias", 0).edit().putLong("Fechabanner", System.currentTimeMillis())
				.putString("BANNER", "no existe mensaje").commit();
		Main main = abrirMain();
		assertEquals(View.GONE, main.findViewById(R.id.linearLayoutMensajes).getVisibility());
	}

	/** A server that gives every request the same answer. */
	private HttpServer responderSiempre(byte[] cuerpo) throws Exception {
		// Port 0 lets the system pick a free port, which tests read back through getAddress.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", ex -> {
			// The declared length is the exact byte count, so the client reads the whole body and
			// the exchange ends.
			ex.sendResponseHeaders(200, cuerpo.length);
			OutputStream salida = ex.getResponseBody();
			salida.write(cuerpo);
			salida.close();
		});
		servidor.start();
		return servidor;
	}

	@Test
	public void unAvisoDelServicioDeLineasBorraLasGuardadasEnUnArranqueSiguiente() throws Exception {
		abrirMain();
		// The first start saves lines and a fresh Fecha; setting Fecha back to 0 forces the next
		// start to fetch lines again.
		app.getSharedPreferences("MisPreferencias", 0).edit().putLong("Fecha", 0).commit();
		// The answer holds a single line whose code is -1; Main must treat it as a service notice,
		// show its description as a toast and delete the saved lines.
		HttpServer aviso = responderSiempre(("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<RecuperarLineaPorLocalidadResult>{\"lineas\":[{\"codigoLineaParada\":\"-1\",\"descripcion\":\"Servicio en"
				+ " mantenimiento\"}]}</RecuperarLineaPorLocalidadResult></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
		try {
			// Setting the proxy port sends the app's next HTTP requests to this server.
			System.setProperty("http.proxyPort", String.valueOf(aviso.getAddress().getPort()));
			abrirMain();
			assertEquals(0, DatabaseManager.getInstance().recuperarTodasLineas().size());
			assertTrue(ShadowToast.showedToast("Servicio en mantenimiento"));
		} finally {
			// stop(0) closes at once; the next test's setup points the proxy back at the shared
			// server.
			aviso.stop(0);
		}
	}

	@Test
	public void sinConexionLaPantallaNoSeTrabaMientrasReintenta() throws Exception {
		abrirMain();
		// A null active network makes EstadoTelefono.checkInternetConnection report offline on the
		// next start.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Main main = abrirMain();
		// dialog is a private field of Main, read by reflection.
		ProgressDialog chequeo = ReflectionHelpers.getField(main, "dialog");
		assertTrue(chequeo.isShowing());
		// Polls up to 300 times at 100 ms, about 30 seconds, running queued main-looper work each
		// time; the check dialog must close within that window, which shows the retry loop does
		// not hold the UI thread.
		for (int i = 0; i < 300 && chequeo.isShowing(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(chequeo.isShowing());
	}

	@Test
	public void unPronosticoSinTerceraDescripcionNoGuardaNada() throws Exception {
		// The feed has only two description elements while the forecast needs a third, so parsing
		// has to fail; it is encoded as ISO-8859-1.
		HttpServer feed = responderSiempre("<rss>\n<description>Santa Fe</description>\n<description>Hoy</description>\n</rss>\n"
				.getBytes(StandardCharsets.ISO_8859_1));
		try {
			Main main = abrirMain();
			// The proxy moves only after Main has opened, so start-up still uses the shared server
			// and only the direct call reaches this feed.
			System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
			// Clearing the preferences removes the MAXIMA value saved at start-up, so the null
			// check proves the failed call wrote nothing.
			app.getSharedPreferences("MisPreferencias", 0).edit().clear().commit();
			assertEquals(false, main.recuperaryGuardarClima());
			assertNull(app.getSharedPreferences("MisPreferencias", 0).getString("MAXIMA", null));
		} finally {
			feed.stop(0);
		}
	}
}
