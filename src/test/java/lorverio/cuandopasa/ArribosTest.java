/*
 * Tests of arrival lookups done the way a user does them: typing a stop number in Main, saving and
 * reopening favourites, opening a shortcut, asking by voice, the watch fragment and the pause
 * between queries. Answers come from the shared server in Escenario, whose stop data decides each
 * result: 1001 has arrivals, 9999 is unknown, and 1002 and 5001 bring other server codes. The
 * helpers drive a screen and then finish pending background work through
 * Dispositivo.terminarTareas before the assertions read the outcome.
 */
package lorverio.cuandopasa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import lorverio.cuandopasa.clases.Favoritos;
import lorverio.cuandopasa.clases.ProximoArribo;
import lorverio.cuandopasa.clases.Util;
import lorverio.cuandopasa.controlador.DatabaseManager;
import lorverio.cuandopasa.stubs.Dispositivo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class ArribosTest extends Escenario {

	/**
	 * Types the stop and taps search; it returns null when Main starts no screen, which is how the
	 * validation cases are detected.
	 */
	private InfoArriboParada buscar(Main main, String parada) {
		((EditText) main.findViewById(R.id.EditTextparadamain)).setText(parada);
		tocar(main, R.id.searchimagen);
		Intent info = siguiente();
		return info == null ? null : abrir(InfoArriboParada.class, info);
	}

	private Intent accesoDirecto(String id, int codigoLinea) {
		return new Intent(app, AccesoDirecto.class).putExtra("linea", "TODOS").putExtra("id", id)
				.putExtra("calle", "").putExtra("interseccion", "").putExtra("codigoLineaGrupo", codigoLinea);
	}

	private void guardarFavorita(String nombre) {
		// init does nothing once an instance exists, and the setup reset guarantees a new one for
		// each test, so calling it before every save is harmless.
		DatabaseManager.init(app);
		DatabaseManager.getInstance().agregarFavorito(new Favoritos(nombre, "1001", "TODOS", "", "", 0));
	}

	private ConsultaPorVoz decir(String... dicho) {
		// ConsultaPorVoz starts speech recognition when created; the test takes that request and
		// answers it with the given phrases as recognizer results.
		ConsultaPorVoz voz = Robolectric.buildActivity(ConsultaPorVoz.class).setup().get();
		Intent pedido = shadowOf(voz).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, pedido.getAction());
		shadowOf(voz).receiveResult(pedido, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(dicho))));
		// Lets the lookup started by the result finish before any assertion runs.
		Dispositivo.terminarTareas();
		return voz;
	}

	@Test
	public void buscarUnNumeroDeParadaMuestraSusArribos() {
		InfoArriboParada info = buscar(abrirMain(), "1001");
		String arribos = texto(info, R.id.info_textoArribo);
		// The arrivals text must list both lines with their bandera and minutes; the assertion
		// message prints the whole text when it fails.
		assertTrue(arribos, arribos.contains("2 2 ROJO") && arribos.contains("14 14 VERDE") && arribos.contains("min."));
	}

	@Test
	public void buscarSinNumeroOParadaInexistenteAvisa() {
		Main main = abrirMain();
		// Empty input shows completarcompoparada and starts no screen; an unknown stop shows
		// mensajeparadainexistente.
		assertNull(buscar(main, ""));
		assertEquals(cadena(R.string.completarcompoparada), toast());
		assertNull(buscar(main, "9999"));
		assertEquals(cadena(R.string.mensajeparadainexistente), toast());
	}

	@Test
	public void laParadaBuscadaSeGuardaComoFavoritaYSeAbreDesdeFavoritas() {
		InfoArriboParada info = buscar(abrirMain(), "1001");
		((EditText) info.findViewById(R.id.info_nombreFavorito)).setText("Mi casa");
		tocar(info, R.id.info_guardarFavorito);
		assertEquals(cadena(R.string.favorito_guardado), toast());

		ListaFavoritos favoritas = abrir(ListaFavoritos.class, new Intent(app, ListaFavoritos.class));
		// A row shows the name, then the identifier and bandera on a second line.
		assertEquals(Arrays.asList("Mi casa\n1001 - TODOS"), filas(favoritas));
		elegir(favoritas, 0);
		Intent acceso = siguiente();
		assertEquals("1001", acceso.getStringExtra("id"));
		assertEquals(0, acceso.getIntExtra("codigoLineaGrupo", -1));
		// The earlier search stored a query time; removing FECHAHORAULTCONSULT lifts the wait
		// between queries so the shortcut's lookup runs now.
		app.getSharedPreferences("MisPreferencias", 0).edit().remove("FECHAHORAULTCONSULT").commit();
		abrir(AccesoDirecto.class, acceso);
		Intent arribos = siguiente();
		// FAVORITO marks arrivals opened from a favourite, and the screen then hides the
		// save-as-favourite panel, as checked below.
		assertTrue(arribos.getBooleanExtra("FAVORITO", false));
		assertTrue(arribos.getStringExtra("textoArribo").contains("2 ROJO"));
		InfoArriboParada deFavorita = abrir(InfoArriboParada.class, arribos);
		assertFalse(deFavorita.findViewById(R.id.info_favorito).isShown());
	}

	@Test
	public void sinNombreNoSeGuardaLaFavoritaYSinFavoritasSeAvisa() {
		InfoArriboParada info = buscar(abrirMain(), "1001");
		// Saving with an empty name is refused with a toast, so the list afterwards is empty and
		// shows the empty-list text.
		tocar(info, R.id.info_guardarFavorito);
		assertEquals(cadena(R.string.ingrese_nombre_favorito), toast());
		ListaFavoritos favoritas = abrir(ListaFavoritos.class, new Intent(app, ListaFavoritos.class));
		assertTrue(filas(favoritas).isEmpty());
		assertEquals(cadena(R.string.no_hay_favs), texto(favoritas, R.id.lista_vacia));
	}

	@Test
	public void accesoDirectoAvisaCadaCodigoDelServidorYSeCierra() {
		// Each row pairs a stop and line code with the message resource the shortcut must show
		// before it finishes.
		Object[][] casos = { { "1002", 2, R.string.mensajeparadanocorresponde }, { "9999", 0, R.string.mensajeparadainexistente },
				{ "5001", 0, R.string.mensajedatosvacios } };
		for (Object[] caso : casos) {
			AccesoDirecto acceso = abrir(AccesoDirecto.class, accesoDirecto((String) caso[0], (Integer) caso[1]));
			assertEquals(cadena((Integer) caso[2]), toast());
			assertTrue(acceso.isFinishing());
		}
		// With the proxy on port 1 no request gets through, so the shortcut reports no connection
		// and starts nothing.
		sinServidor();
		AccesoDirecto acceso = abrir(AccesoDirecto.class, accesoDirecto("1001", 0));
		assertEquals(cadena(R.string.mensajenoexisteconexion), toast());
		assertTrue(acceso.isFinishing());
		assertNull(siguiente());
	}

	@Test
	public void decirElNombreDeUnaFavoritaMuestraSusArribos() {
		guardarFavorita("Mi casa");
		// The lowercase phrase still matches "Mi casa" because recuperarFavoritoPorNombre compares
		// names in uppercase.
		ConsultaPorVoz voz = decir("mi casa");
		Intent arribos = siguiente();
		assertEquals(InfoArriboParada.class.getName(), arribos.getComponent().getClassName());
		assertTrue(arribos.getStringExtra("textoArribo").contains("2 ROJO"));
		assertTrue(voz.isFinishing());

		guardarFavorita("Club Colon");
		// The first voice lookup stored a query time; clearing it lets the second lookup run
		// without waiting.
		app.getSharedPreferences("MisPreferencias", 0).edit().remove("FECHAHORAULTCONSULT").commit();
		// Spoken with an accent the saved name lacks, yet it must still open the arrivals screen.
		decir("club colón");
		assertEquals(InfoArriboParada.class.getName(), siguiente().getComponent().getClassName());
	}

	@Test
	public void laVozAvisaNombreDesconocidoSinFavoritasOSinReconocedor() {
		ConsultaPorVoz voz = decir("trabajo");
		// With no favourites, the voice screen writes no_hay_favs in its text view instead of
		// opening anything.
		assertEquals(cadena(R.string.no_hay_favs), texto(voz, R.id.tv_info_arribo));

		guardarFavorita("Mi casa");
		voz = decir("trabajo");
		// No started intent may name a component, so no screen of the app opened for an unknown
		// name.
		for (Intent otra = siguiente(); otra != null; otra = siguiente()) {
			assertNull(otra.getComponent());
		}
		assertFalse(voz.isFinishing());
		// The screen stays open with its refresh button disabled.
		assertFalse(voz.findViewById(R.id.btn_actualizar).isEnabled());

		// With checkActivities on, starting an intent that no activity resolves fails, so no
		// recognizer is available and the screen must show the google_voice_install dialog.
		shadowOf(app).checkActivities(true);
		Robolectric.buildActivity(ConsultaPorVoz.class).setup();
		assertEquals(cadena(R.string.google_voice_install),
				shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void compartirDesdeLaVozEnviaLosTextosMostrados() {
		ConsultaPorVoz voz = decir("trabajo");
		android.support.v7.widget.Toolbar barra = (android.support.v7.widget.Toolbar) voz.findViewById(R.id.miToolbar);
		// Sharing goes through a chooser whose wrapped intent carries the text shown on screen.
		barra.getMenu().performIdentifierAction(R.id.compartir_busq_voz, 0);
		Intent elegir = siguiente();
		Intent enviado = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(enviado.getStringExtra(Intent.EXTRA_TEXT).contains(cadena(R.string.no_hay_favs)));
	}

	@Test
	public void elRelojMuestraSuArribo() {
		FragmentActivity pantalla = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		pantalla.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, new Reloj(new ProximoArribo("2", "2 ROJO", "9 min.", "", ""))).commit();
		pantalla.getSupportFragmentManager().executePendingTransactions();
		TextView reloj = (TextView) pantalla.getSupportFragmentManager().getFragments().get(0).getView();
		// Line, bandera and arrival appear one per line.
		assertEquals("2\n2 ROJO\n9 min.", reloj.getText().toString());
	}

	@Test
	public void hayQueEsperarEntreConsultasSalvoQueYaPasoElTiempo() {
		// With no saved time the value reads as 0, and 0 + 5000 is long past, so the wait is 0.
		assertEquals(0, Util.tiempoRestanteParaConsultar(app));
		Util.SavePreferences("FECHAHORAULTCONSULT", String.valueOf(System.currentTimeMillis()), app);
		long espera = Util.tiempoRestanteParaConsultar(app);
		// Right after a query the wait falls in (0, 5000] ms.
		assertTrue(espera > 0 && espera <= Util.ESPERA_ENTRE_CONSULTAS);
		// A query 60 s ago: 60000 > 5000, so restante is negative and clamped to 0.
		Util.SavePreferences("FECHAHORAULTCONSULT", String.valueOf(System.currentTimeMillis() - 60000), app);
		assertEquals(0, Util.tiempoRestanteParaConsultar(app));
	}
}
