/*
 * Shows each stop of the static Main.arrayList_ParadasCercanas as three lines: id and description,
 * street, and lines. A tap opens AccesoDirecto for that stop.
 */
package lorverio.cuandopasa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import lorverio.cuandopasa.clases.Actividad;
import lorverio.cuandopasa.clases.ParadaCercana;

import java.util.ArrayList;

/**
 * Las paradas más cercanas que trajo Main; tocar una consulta sus arribos por AccesoDirecto.
 */
public class ListaParadasCercanas extends Actividad {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		initToolbar(getString(R.string.paradas));

		ArrayList<String> textos = new ArrayList<String>();
		// The static list must be filled before this screen opens. A null list throws here; an
		// empty one shows the failure message as empty text.
		for (ParadaCercana p : Main.arrayList_ParadasCercanas) {
			textos.add(p.getIdentificador() + " - " + p.getDescripcion() + "\n" + p.getCalle() + "\n"
					+ getString(R.string.linea) + ": " + p.getLineas());
		}
		mostrarLista(textos, R.string.mensajenopodemosrecuperarlainformacion)
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
						// The rows and the list share the same order, so position indexes the stop
						// that was drawn.
						ParadaCercana p = Main.arrayList_ParadasCercanas.get(posicion);
						Intent i = new Intent(ListaParadasCercanas.this, AccesoDirecto.class);
						// The "linea" extra receives the stop's lines text, the intersection is
						// empty and codigoLineaGrupo is 0. ListaLineas, by contrast, sends the
						// chosen line's code there.
						i.putExtra("linea", p.getLineas());
						i.putExtra("id", p.getIdentificador());
						i.putExtra("calle", p.getCalle());
						i.putExtra("interseccion", "");
						i.putExtra("codigoLineaGrupo", 0);
						startActivity(i);
					}
				});
	}
}
