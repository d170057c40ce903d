/*
 * Robolectric tests that walk the app's screens starting from Main. Each test taps a button or
 * menu item, opens the activity named by the next started intent, and then checks list rows,
 * intent extras, toasts or dialogs. The helpers come from Escenario, which this class extends;
 * menu and pantalla are the only ones added here. Dispositivo.terminarTareas runs queued
 * AsyncTasks and the main looper before assertions. The tests that need Google Play services call
 * Dispositivo.conPlayServices before opening any screen.
 */
package lorverio.cuandopasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.webkit.WebView;
import android.widget.EditText;

import lorverio.cuandopasa.clases.Linea;
import lorverio.cuandopasa.stubs.Dispositivo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PantallasTest extends Escenario {

	/**
	 * Runs the drawer item as if it were picked, then drains the queued tasks, so the activity it
	 * starts is already recorded when the caller reads the next intent.
	 */
	private void menu(Main main, int id) {
		((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(id, 0);
		Dispositivo.terminarTareas();
	}

	/**
	 * Gives the component name relative to the app package, with a leading dot, for example
	 * ".ListaLineaRecorridos".
	 */
	private String pantalla(Intent intent) {
		return intent.getComponent().getShortClassName();
	}

	@Test
	public void deLineaCalleEInterseccionAParadaYSusArribos() {
		// Walks the full chain line, then main street, then intersection, then stop, choosing one
		// row at each level until AccesoDirecto receives the stop id.
		tocar(abrirMain(), R.id.main_linearLayaut_btn_linea);
		ListaLineas lineas = abrir(ListaLineas.class, siguiente());
		// Numbered lines come before lettered ones; lasLineasSeOrdenanPrimeroLosNumeros checks
		// that rule directly.
		assertEquals(Arrays.asList("2", "14", "C", "NOCTURNO"), filas(lineas));
		elegir(lineas, 0);
		assertEquals(Arrays.asList("SAN MARTIN"), filas(lineas));
		elegir(lineas, 0);
		assertEquals(Arrays.asList("BV. PELLEGRINI", "JUNIN"), filas(lineas));
		elegir(lineas, 1);
		assertEquals(Arrays.asList("1002 - SAN MARTIN Y JUNIN"), filas(lineas));
		elegir(lineas, 0);
		Intent acceso = siguiente();
		assertEquals("1002", acceso.getStringExtra("id"));
		assertEquals(1, acceso.getIntExtra("codigoLineaGrupo", 0));
		abrir(AccesoDirecto.class, acceso);
		assertTrue(siguiente().getStringExtra("textoArribo").contains("2 2 ROJO"));
	}

	@Test
	public void sinRespuestaLaListaDeLineasAvisaYNoAvanza() {
		abrirMain();
		ListaLineas lineas = abrir(ListaLineas.class, new Intent(app, ListaLineas.class));
		// The server is dropped only after the first list has loaded, so the failure happens on
		// the next step. The list must keep its four rows instead of advancing.
		sinServidor();
		elegir(lineas, 0);
		assertEquals(cadena(R.string.mensajenopodemosrecuperarlainformacion), toast());
		assertEquals(4, filas(lineas).size());
	}

	@Test
	public void lasLineasSeOrdenanPrimeroLosNumeros() {
		List<Linea> lineas = new ArrayList<Linea>();
		// "10" against "2" shows a numeric comparison, since text order would put "10" first. "-1"
		// shows that negatives sort as numbers too.
		for (String d : new String[] { "10", "B", "2", "A", "-1" }) {
			lineas.add(new Linea(0, d, ""));
		}
		List<String> orden = new ArrayList<String>();
		// Passes a copy, so the test's own list is not what gets sorted.
		for (Linea l : abrirMain().ordenarLineas(new ArrayList<Linea>(lineas))) {
			orden.add(l.get_descripcion());
		}
		assertEquals(Arrays.asList("-1", "2", "10", "A", "B"), orden);
	}

	@Test
	public void elRecorridoDeUnaLineaConPlayServices() throws Exception {
		Dispositivo.conPlayServices(app);
		Main main = abrirMain();
		tocar(main, R.id.main_linearLayaut_btn_paradasCercanas);
		ListaLineaRecorridos lineas = abrir(ListaLineaRecorridos.class, siguiente());
		elegir(lineas, 1);
		LineaParada recorrido = abrir(LineaParada.class, siguiente());
		assertEquals(Arrays.asList("BARRIO CANDIOTI (-31.634, -60.69)", "SAN MARTIN Y BV. PELLEGRINI (-31.6318, -60.7036)",
				"AV. FREYRE Y SUIPACHA (-31.64, -60.718)"), filas(recorrido));
		// Once a line has been chosen, the recorrido item opens the same three points again.
		// Compare sinPlayServicesORecorridoElegidoNoHayRecorrido, where no line has been chosen.
		menu(main, R.id.main_linearLayout_recorrido);
		assertEquals(3, filas(abrir(LineaParada.class, siguiente())).size());
	}

	@Test
	public void sinPlayServicesORecorridoElegidoNoHayRecorrido() {
		Main main = abrirMain();
		tocar(main, R.id.main_linearLayaut_btn_paradasCercanas);
		// Without the Play services packages, the button shows no_anda and starts nothing.
		assertEquals(cadena(R.string.no_anda), toast());
		assertNull(siguiente());
		menu(main, R.id.main_linearLayout_recorrido);
		// With no line chosen, LineaParada finishes itself and sends the user to the line list.
		LineaParada sinLinea = abrir(LineaParada.class, siguiente());
		assertTrue(sinLinea.isFinishing());
		assertEquals(".ListaLineaRecorridos", pantalla(siguiente()));
	}

	@Test
	public void lasParadasCercanasLlevanASusArribos() {
		tocar(abrirMain(), R.id.main_linearLayaut_btn_parada);
		ListaParadasCercanas cercanas = abrir(ListaParadasCercanas.class, siguiente());
		// A row reads as "identifier - description", then the main street, then the lines that
		// stop there, separated by newlines.
		assertEquals("1001 - SAN MARTIN Y BV. PELLEGRINI\nSAN MARTIN\nLínea: 2, 14", filas(cercanas).get(0));
		assertEquals(5, filas(cercanas).size());
		elegir(cercanas, 0);
		Intent acceso = siguiente();
		assertEquals("1001", acceso.getStringExtra("id"));
		// The default of -1 makes the check fail if the extra is absent, so 0 has to be stored
		// explicitly.
		assertEquals(0, acceso.getIntExtra("codigoLineaGrupo", -1));
	}

	@Test
	public void sinUbicacionNoSeBuscanParadasNiPuntos() {
		Main main = abrirMain();
		// Location stays on but gives no fix, which leads to the ubicacion_no_devuelve toast.
		shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
				.setLastKnownLocation("gps", null);
		tocar(main, R.id.main_linearLayaut_btn_parada);
		assertEquals(cadena(R.string.ubicacion_no_devuelve), toast());
		// With location switched off, the recharge button asks for location access in a dialog.
		// Neither case starts an activity, as the final assertion checks.
		shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
				.setLocationEnabled(false);
		tocar(main, R.id.main_linearLayaut_puntos_recargas);
		assertEquals(cadena(R.string.mensaje_para_usar_esta_opcion_debera_permitir_algun_acceso_a_la_ubicacion),
				shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertNull(siguiente());
	}

	@Test
	public void losPuntosDeRecargaMasCercanos() {
		tocar(abrirMain(), R.id.main_linearLayaut_puntos_recargas);
		PuntosDeRecargaActivity puntos = abrir(PuntosDeRecargaActivity.class, siguiente());
		List<String> filas = filas(puntos);
		assertEquals(3, filas.size());
		// The row is passed as the failure message, so a mismatch shows its actual text. The " m"
		// suffix is the distance in metres.
		assertTrue(filas.get(0), filas.get(0).startsWith("TERMINAL DE OMNIBUS\n") && filas.get(0).endsWith(" m"));
	}

	@Test
	public void comoLlegoDeOrigenADestinoAbreMaps() throws Exception {
		Dispositivo.conPlayServices(app);
		tocar(abrirMain(), R.id.main_linearLayaut_btn_comollego);
		ComoLLego como = abrir(ComoLLego.class, siguiente());
		// Pressing the button with both fields empty must not open the maps intent.
		tocar(como, R.id.button_comoLlego);
		assertNull(siguiente());
		for (int campo : new int[] { R.id.tv_origen, R.id.tv_destino }) {
			tocar(como, campo);
			// Each field starts MapaComoLLego for a result. The result is handed back by hand with
			// receiveResult, because Robolectric does not deliver it between the two activities.
			Intent pedido = shadowOf(como).getNextStartedActivityForResult().intent;
			MapaComoLLego mapa = abrir(MapaComoLLego.class, pedido);
			((EditText) mapa.findViewById(R.id.mapa_calle)).setText(campo == R.id.tv_origen ? "San Martin 2000" : "Junin 3000");
			tocar(mapa, R.id.mapa_aceptar);
			shadowOf(como).receiveResult(pedido, shadowOf(mapa).getResultCode(), shadowOf(mapa).getResultIntent());
		}
		assertEquals("San Martin 2000", texto(como, R.id.tv_origen));
		tocar(como, R.id.button_comoLlego);
		Uri maps = siguiente().getData();
		// The city, province and country are appended to each address typed in the map screen.
		assertEquals("San Martin 2000, SANTA FE, ARGENTINA", maps.getQueryParameter("saddr"));
		assertEquals("Junin 3000, SANTA FE, ARGENTINA", maps.getQueryParameter("daddr"));
	}

	@Test
	public void cancelarElPuntoNoCambiaElCampo() throws Exception {
		Dispositivo.conPlayServices(app);
		ComoLLego como = abrir(ComoLLego.class, new Intent(app, ComoLLego.class));
		tocar(como, R.id.tv_origen);
		Intent pedido = shadowOf(como).getNextStartedActivityForResult().intent;
		MapaComoLLego mapa = abrir(MapaComoLLego.class, pedido);
		// Going back without accepting leaves the result unset; ComoLLego answers with a toast and
		// keeps the field empty.
		mapa.onBackPressed();
		shadowOf(como).receiveResult(pedido, shadowOf(mapa).getResultCode(), shadowOf(mapa).getResultIntent());
		assertEquals("No se seleccionó ningun punto", toast());
		assertEquals("", texto(como, R.id.tv_origen));
	}

	@Test
	public void novedadesAyudaYAcercaDe() {
		Main main = abrirMain();
		tocar(main, R.id.main_linearLayaut_btn_novedades_twitter);
		TwitterWeb web = abrir(TwitterWeb.class, siguiente());
		assertEquals("http://novedades.example/cuandopasa",
				shadowOf((WebView) web.findViewById(R.id.twitter_webview)).getLastLoadedUrl());

		menu(main, R.id.main_linearLayaut_ayuda);
		Presentacion ayuda = abrir(Presentacion.class, siguiente());
		// Without the irA extra, continuing only closes the help screen.
		tocar(ayuda, R.id.presentacion_continuar);
		assertTrue(ayuda.isFinishing());
		assertNull(siguiente());
		// With irA set to "Configuracion", continuing opens ConfiguracionMapa instead.
		ayuda = abrir(Presentacion.class, new Intent(app, Presentacion.class).putExtra("irA", "Configuracion"));
		tocar(ayuda, R.id.presentacion_continuar);
		assertEquals(".ConfiguracionMapa", pantalla(siguiente()));

		menu(main, R.id.main_linearLayaut_acercade);
		Acercade acerca = abrir(Acercade.class, siguiente());
		assertEquals("1.0", texto(acerca, R.id.acercade_codigoversion));
		tocar(acerca, R.id.acercade_urlsitioweb);
		assertEquals("http://cuandopasa.example/", siguiente().getDataString());
	}

	@Test
	public void laCiudadElegidaEsLaQueConsultaLosArribos() {
		menu(abrirMain(), R.id.main_linearLayaut_configuracion);
		ConfiguracionMapa configuracion = abrir(ConfiguracionMapa.class, siguiente());
		// The third city in the list is stored under "ciudad" in the "datos" preferences.
		elegir(configuracion, 2);
		assertEquals("RECREO", app.getSharedPreferences("datos", 0).getString("ciudad", ""));
		// Stop 1001 exists for the default city, as lasParadasCercanasLlevanASusArribos shows.
		// Asked for under RECREO, it is reported as nonexistent.
		abrir(AccesoDirecto.class, new Intent(app, AccesoDirecto.class).putExtra("id", "1001"));
		assertEquals(cadena(R.string.mensajeparadainexistente), toast());
	}

	@Test
	public void compartirSmsPermisoYSalir() {
		Main main = abrirMain();
		menu(main, R.id.main_linearLayaut_compartir);
		// Sharing goes through a chooser, so the text sits in the wrapped intent.
		Intent enviado = siguiente().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(enviado.getStringExtra(Intent.EXTRA_TEXT).contains("id=lorverio.cuandopasa"));
		menu(main, R.id.main_linearLayaut_sms);
		assertEquals("sms:5550000000", siguiente().getDataString());
		// From here on, Robolectric fails any startActivity that no activity resolves. That makes
		// the same SMS item fall back to the no_anda toast.
		shadowOf(app).checkActivities(true);
		menu(main, R.id.main_linearLayaut_sms);
		assertEquals(cadena(R.string.no_anda), toast());

		// A denied fine-location result produces the toast below.
		main.onRequestPermissionsResult(30, new String[] { Manifest.permission.ACCESS_FINE_LOCATION },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("El permiso de ubicación es necesario.", toast());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
