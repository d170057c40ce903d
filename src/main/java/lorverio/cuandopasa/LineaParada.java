/*
 * Fetches the route of one line in the background and lists its points as "description (latitude,
 * longitude)". The line code comes from the codigoLinea extra and falls back to
 * Main.seleccion_codigoLinea. A code of 0 sends the user to ListaLineaRecorridos to pick a line
 * and closes this screen.
 */
package lorverio.cuandopasa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import lorverio.cuandopasa.clases.Actividad;
import lorverio.cuandopasa.clases.ObjetoRecorrido;
import lorverio.cuandopasa.servidor.ServicioWebSoap;

import java.util.ArrayList;
import java.util.List;

/**
 * El recorrido de una línea (extra codigoLinea, o la última elegida): sus puntos en orden. Sin
 * línea elegida manda a ListaLineaRecorridos.
 */
public class LineaParada extends Actividad {

	private int codigoLinea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent extra takes precedence over the static last choice, which is used only when
		// the extra is absent.
		codigoLinea = getIntent().getIntExtra("codigoLinea", Main.seleccion_codigoLinea);
		// Returning right after finish() skips setContentView and the task, so no fetch starts for
		// code 0.
		if (codigoLinea == 0) {
			startActivity(new Intent(this, ListaLineaRecorridos.class));
			finish();
			return;
		}
		setContentView(R.layout.lista);
		// The title takes the line's name from Main.seleccion_descripcionLinea, not from the
		// intent.
		initToolbar(getString(R.string.recorridos) + " " + Main.seleccion_descripcionLinea);
		new TareaRecorrido().execute();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread. They bracket the network call in
	 * doInBackground with a progress dialog and fijarPantalla/liberarPantalla.
	 */
	class TareaRecorrido extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;
		private List<ObjetoRecorrido> recorrido;

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(LineaParada.this, getString(R.string.app_name), getString(R.string.aguarde));
			fijarPantalla();
		}

		@Override
		protected Void doInBackground(Void... params) {
			recorrido = ServicioWebSoap.SWRecuperarRecorridos(codigoLinea);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			List<String> textos = new ArrayList<String>();
			// A null route means the call failed. A toast is shown and the list is still set,
			// empty, so the same message also appears as its empty text.
			if (recorrido == null) {
				Toast.makeText(LineaParada.this, getString(R.string.mensajenopodemosrecuperarlainformacion),
						Toast.LENGTH_SHORT).show();
			} else {
				for (ObjetoRecorrido punto : recorrido) {
					// A point described "Plaza" at -31.6, -60.7 becomes the row "Plaza (-31.6,
					// -60.7)".
					textos.add(punto.getDescripcion() + " (" + punto.getLatitud() + ", " + punto.getLongitud() + ")");
				}
			}
			mostrarLista(textos, R.string.mensajenopodemosrecuperarlainformacion);
			dialog.dismiss();
			liberarPantalla();
		}
	}
}
