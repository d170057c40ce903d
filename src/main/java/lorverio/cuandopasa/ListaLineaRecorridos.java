/*
 * Lists the saved lines in the order ListaLineas gives them. A tap records the chosen line in
 * Main's selection statics and opens LineaParada with its code.
 */
package lorverio.cuandopasa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import lorverio.cuandopasa.clases.Actividad;
import lorverio.cuandopasa.clases.Linea;

import java.util.ArrayList;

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

		ArrayList<String> textos = new ArrayList<String>();
		// lineasGuardadas adds one text per line in the returned order, so a row position is also
		// the index in lineas.
		lineas = ListaLineas.lineasGuardadas(getApplicationContext(), textos);
		mostrarLista(textos, R.string.reintente_mas_tarde).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
				// The description is stored as well because LineaParada builds its title from
				// Main.seleccion_descripcionLinea, not from the extra.
				Main.seleccion_codigoLinea = lineas.get(posicion).get_codigo();
				Main.seleccion_descripcionLinea = lineas.get(posicion).get_descripcion();
				Intent i = new Intent(ListaLineaRecorridos.this, LineaParada.class);
				i.putExtra("codigoLinea", Main.seleccion_codigoLinea);
				startActivity(i);
			}
		});
	}
}
