package lorverio.cuandopasa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import lorverio.cuandopasa.clases.Actividad;
import lorverio.cuandopasa.clases.Linea;
import lorverio.cuandopasa.controlador.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Las líneas guardadas; tocar una muestra su recorrido en LineaParada.
 */
public class ListaLineaRecorridos extends Actividad {

	private ArrayList<Linea> lineas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		initToolbar(getString(R.string.recorridos));

		DatabaseManager.init(getApplicationContext());
		lineas = DatabaseManager.getInstance().recuperarTodasLineas();
		Collections.sort(lineas, new ListaLineas());
		ArrayList<String> textos = new ArrayList<String>();
		for (Linea l : lineas) {
			textos.add(l.get_descripcion());
		}
		mostrarLista(textos, R.string.reintente_mas_tarde).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
				Main.seleccion_codigoLinea = lineas.get(posicion).get_codigo();
				Main.seleccion_descripcionLinea = lineas.get(posicion).get_descripcion();
				Intent i = new Intent(ListaLineaRecorridos.this, LineaParada.class);
				i.putExtra("codigoLinea", Main.seleccion_codigoLinea);
				startActivity(i);
			}
		});
	}
}
