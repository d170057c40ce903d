/*
 * Walks the user through four levels on one reused list: lines, the streets of that line, the
 * intersections of that street, and the stops there. nivel records which level is on screen. A tap
 * stores the choice in Main's seleccion_* statics and starts TareaConsulta for the next level,
 * which fills Main's static list for it and only on success advances nivel and redraws. A tap on a
 * stop opens AccesoDirecto with the accumulated choices. The class also compares lines by
 * description.
 */
package lorverio.cuandopasa;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import lorverio.cuandopasa.clases.Actividad;
import lorverio.cuandopasa.clases.Calle;
import lorverio.cuandopasa.clases.Interseccion;
import lorverio.cuandopasa.clases.Linea;
import lorverio.cuandopasa.clases.Parada;
import lorverio.cuandopasa.controlador.DatabaseManager;
import lorverio.cuandopasa.servidor.ServicioWebSoap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Búsqueda de una parada por línea: se elige la línea, la calle, la intersección y la parada, que
 * se consulta por AccesoDirecto. Su comparador ordena las líneas no numéricas (Main.ordenarLineas).
 */
public class ListaLineas extends Actividad implements Comparator<Linea> {

	/**
	 * The levels are listed in the order the user passes through them. seleccionar always asks for
	 * the level after the current one, so nivel only moves forward.
	 */
	private static final int LINEAS = 0;
	private static final int CALLES = 1;
	private static final int INTERSECCIONES = 2;
	private static final int PARADAS = 3;

	/**
	 * Starts at LINEAS because onCreate shows the saved lines.
	 */
	private int nivel = LINEAS;
	/**
	 * Holds the lines in displayed order, so a tapped row at the first level maps to its line.
	 */
	private ArrayList<Linea> lineas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		initToolbar(getString(R.string.linea));

		ArrayList<String> textos = new ArrayList<String>();
		lineas = lineasGuardadas(getApplicationContext(), textos);
		mostrarLista(textos, R.string.reintente_mas_tarde).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
				seleccionar(posicion);
			}
		});
	}

	/** Las líneas guardadas, en el orden de Main.ordenarLineas, que se agregan a textos. */
	static ArrayList<Linea> lineasGuardadas(Context context, List<String> textos) {
		// DatabaseManager.init with the given context is called before getInstance, the same order
		// the other screens use.
		DatabaseManager.init(context);
		// A new Main is created only to call its instance method ordenarLineas on all the stored
		// lines.
		ArrayList<Linea> lineas = new Main().ordenarLineas(DatabaseManager.getInstance().recuperarTodasLineas());
		// One description per line is added to textos in the same order, and callers rely on this
		// to map row positions back to lines.
		for (Linea l : lineas) {
			textos.add(l.get_descripcion());
		}
		return lineas;
	}

	/**
	 * Uses plain String.compareTo on the descriptions, which is case-sensitive and character by
	 * character. So "10" sorts before "9" and "Z" before "a"; a null description throws.
	 */
	@Override
	public int compare(Linea a, Linea b) {
		return a.get_descripcion().compareTo(b.get_descripcion());
	}

	/**
	 * posicion refers to the list currently on screen, which belongs to nivel. Each case indexes
	 * the list that produced those rows.
	 */
	private void seleccionar(int posicion) {
		switch (nivel) {
		case LINEAS:
			// The selection statics are set before the task starts because doInBackground reads
			// them to build the next query.
			Main.seleccion_codigoLinea = lineas.get(posicion).get_codigo();
			Main.seleccion_descripcionLinea = lineas.get(posicion).get_descripcion();
			new TareaConsulta(CALLES).execute();
			break;
		case CALLES:
			Main.seleccion_codigoCalle = Main.arrayList_Calles.get(posicion).get_codigo();
			Main.seleccion_descripcionCalle = Main.arrayList_Calles.get(posicion).get_descripcion();
			new TareaConsulta(INTERSECCIONES).execute();
			break;
		case INTERSECCIONES:
			Main.seleccion_codigoInter = Main.arrayList_Interseccion.get(posicion).get_codigo();
			Main.seleccion_descripcionInterseccion = Main.arrayList_Interseccion.get(posicion).get_descripcion();
			new TareaConsulta(PARADAS).execute();
			break;
		// Reached at PARADAS. The stop id comes from the tapped row, and the rest comes from the
		// choices stored at earlier levels.
		default:
			Intent i = new Intent(ListaLineas.this, AccesoDirecto.class);
			i.putExtra("linea", Main.seleccion_descripcionLinea);
			i.putExtra("id", Main.arrayList_Paradas.get(posicion).get_identificador());
			i.putExtra("calle", Main.seleccion_descripcionCalle);
			i.putExtra("interseccion", Main.seleccion_descripcionInterseccion);
			// codigoLineaGrupo carries the chosen line's code here, whereas ListaParadasCercanas
			// sends 0.
			i.putExtra("codigoLineaGrupo", Main.seleccion_codigoLinea);
			startActivity(i);
			break;
		}
	}

	/**
	 * Trae del servicio el siguiente nivel (calles, intersecciones o paradas) de lo elegido; sin
	 * respuesta avisa y se queda en el nivel actual.
	 */
	class TareaConsulta extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;
		/**
		 * This is the level the task loads; nivel is set to it only after a successful fetch.
		 */
		private int siguiente;
		/**
		 * Stays null when the service returns null, and onPostExecute reads that as failure. An
		 * empty but non-null result gives an empty list instead.
		 */
		private List<String> textos;

		TareaConsulta(int siguiente) {
			this.siguiente = siguiente;
		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(ListaLineas.this, getString(R.string.app_name), getString(R.string.aguarde));
			fijarPantalla();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Read on the background thread from the same preferences ConfiguracionMapa writes;
			// the stop query below does not pass it.
			String ciudad = getSharedPreferences("datos", MODE_PRIVATE).getString("ciudad", "SANTA FE");
			if (siguiente == CALLES) {
				// The static is overwritten even when the call returns null. The rows on screen
				// still belong to the previous level, whose own static is untouched, so taps keep
				// working.
				Main.arrayList_Calles = ServicioWebSoap.SWRecuperarCallesPorLinea(Main.seleccion_codigoLinea, ciudad);
				if (Main.arrayList_Calles != null) {
					textos = new ArrayList<String>();
					for (Calle c : Main.arrayList_Calles) {
						textos.add(c.get_descripcion());
					}
				}
			} else if (siguiente == INTERSECCIONES) {
				Main.arrayList_Interseccion = ServicioWebSoap.SWRecuperarInterseccionPorLineaYCalle(
						Main.seleccion_codigoLinea, Main.seleccion_codigoCalle, ciudad);
				if (Main.arrayList_Interseccion != null) {
					textos = new ArrayList<String>();
					for (Interseccion c : Main.arrayList_Interseccion) {
						textos.add(c.get_descripcion());
					}
				}
			} else {
				Main.arrayList_Paradas = ServicioWebSoap.SWRecuperarParadasPorLineaCalleEInterseccion(
						Main.seleccion_codigoLinea, Main.seleccion_codigoCalle, Main.seleccion_codigoInter);
				if (Main.arrayList_Paradas != null) {
					textos = new ArrayList<String>();
					for (Parada p : Main.arrayList_Paradas) {
						// Each stop row reads "identifier - description".
						textos.add(p.get_identificador() + " - " + p.get_descripcion());
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On failure nivel stays as it was, so tapping the same row again retries the same
			// step.
			if (textos == null) {
				Toast.makeText(ListaLineas.this, getString(R.string.mensajenopodemosrecuperarlainformacion),
						Toast.LENGTH_SHORT).show();
			} else {
				// nivel changes before the redraw so the next tap is read at the new level. Zero
				// results show mensajedatosvacios as the empty text.
				nivel = siguiente;
				mostrarLista(textos, R.string.mensajedatosvacios);
			}
			// The dialog and the screen lock are released in both branches, matching what
			// onPreExecute set up.
			dialog.dismiss();
			liberarPantalla();
		}
	}
}
