/*
 * Reads every favorite through DatabaseManager into the static Main.arrayList_Favoritos and shows
 * each as its name above "stop id - flag". A tap sends that favorite's stop to AccesoDirecto with
 * the same extra keys the other stop lists use.
 */
package lorverio.cuandopasa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import lorverio.cuandopasa.clases.Actividad;
import lorverio.cuandopasa.clases.Favoritos;
import lorverio.cuandopasa.controlador.DatabaseManager;

import java.util.ArrayList;

/**
 * Las paradas favoritas; tocar una consulta sus arribos por AccesoDirecto.
 */
public class ListaFavoritos extends Actividad {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		initToolbar(getString(R.string.favoritas));

		DatabaseManager.init(getApplicationContext());
		// The list is kept in Main's static field so the click handler can index it. Row i is
		// favorite i because one text is added per favorite, in order.
		Main.arrayList_Favoritos = DatabaseManager.getInstance().recuperarTodosFavoritos();
		ArrayList<String> textos = new ArrayList<String>();
		for (Favoritos f : Main.arrayList_Favoritos) {
			textos.add(f.get_nombre() + "\n" + f.get_identificadorParada() + " - " + f.get_descripcionBandera());
		}
		mostrarLista(textos, R.string.no_hay_favs).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
				Favoritos f = Main.arrayList_Favoritos.get(posicion);
				Intent i = new Intent(ListaFavoritos.this, AccesoDirecto.class);
				// The "linea" extra receives the stored descripcionBandera text, and
				// "codigoLineaGrupo" receives the stored line code.
				i.putExtra("linea", f.get_descripcionBandera());
				i.putExtra("id", f.get_identificadorParada());
				i.putExtra("calle", f.getCalle());
				i.putExtra("interseccion", f.getInterseccion());
				i.putExtra("codigoLineaGrupo", f.get_codigoLinea());
				startActivity(i);
			}
		});
	}
}
