package lorverio.cuandopasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import lorverio.cuandopasa.controlador.DatabaseManager;
import lorverio.cuandopasa.stubs.Dispositivo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class ArranqueTest extends Escenario {

	@Test
	public void elLanzadorPasaPorElSplashYMuestraBotonesYMenu() {
		Robolectric.buildActivity(Main.class).setup();
		Intent splash = siguiente();
		assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
		Robolectric.buildActivity(SplashScreenActivity.class, splash).setup();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Main main = abrir(Main.class, siguiente());

		assertEquals(cadena(R.string.linea), ((android.widget.TextView) ((android.view.ViewGroup) main
				.findViewById(R.id.main_linearLayaut_btn_linea)).getChildAt(0)).getText().toString());
		assertTrue(main.findViewById(R.id.main_linearLayaut_btn_comollego).isShown());
		NavigationView menu = (NavigationView) main.findViewById(R.id.navigation_view);
		assertEquals(7, menu.getMenu().size());
		assertEquals(cadena(R.string.about_us), menu.getMenu().findItem(R.id.main_linearLayaut_acercade).getTitle());
	}

	@Test
	public void alArrancarGuardaLasLineasMuestraElMensajeYElClima() {
		Main main = abrirMain();
		assertEquals(4, DatabaseManager.getInstance().recuperarTodasLineas().size());
		assertEquals("Desde el lunes la línea 14 cambia su recorrido por obras en Av. Freyre",
				texto(main, R.id.txttexto_mensaje));
		assertEquals("31º", texto(main, R.id.temperaturamax));
		assertEquals("19º", texto(main, R.id.temperaturamin));
		assertEquals("Nublado", app.getSharedPreferences("MisPreferencias", 0).getString("CLIMA", ""));
	}

	@Test
	public void lasLineasSeActualizanUnaVezPorDia() {
		app.getSharedPreferences("MisPreferencias", 0).edit().putLong("Fecha", System.currentTimeMillis()).commit();
		abrirMain();
		assertEquals(0, DatabaseManager.getInstance().recuperarTodasLineas().size());
	}

	@Test
	public void sinMensajeVigenteSeOcultaLaMarquesina() {
		app.getSharedPreferences("MisPreferencias", 0).edit().putLong("Fechabanner", System.currentTimeMillis())
				.putString("BANNER", "no existe mensaje").commit();
		Main main = abrirMain();
		assertEquals(View.GONE, main.findViewById(R.id.linearLayoutMensajes).getVisibility());
	}

	@Test
	public void unPronosticoSinTerceraDescripcionNoGuardaNada() throws Exception {
		HttpServer feed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		feed.createContext("/", ex -> {
			byte[] cuerpo = "<rss>\n<description>Santa Fe</description>\n<description>Hoy</description>\n</rss>\n"
					.getBytes(StandardCharsets.ISO_8859_1);
			ex.sendResponseHeaders(200, cuerpo.length);
			OutputStream salida = ex.getResponseBody();
			salida.write(cuerpo);
			salida.close();
		});
		feed.start();
		try {
			Main main = abrirMain();
			System.setProperty("http.proxyPort", String.valueOf(feed.getAddress().getPort()));
			app.getSharedPreferences("MisPreferencias", 0).edit().clear().commit();
			assertEquals(false, main.recuperaryGuardarClima());
			assertNull(app.getSharedPreferences("MisPreferencias", 0).getString("MAXIMA", null));
		} finally {
			feed.stop(0);
		}
	}
}
