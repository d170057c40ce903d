/*
 * Lists Main.arrayList_puntosRecarga as one row per point, with its description above its
 * distance. When the list is empty, a failure message is shown instead.
 */
package lorverio.cuandopasa;

import android.os.Bundle;

import lorverio.cuandopasa.clases.Actividad;
import lorverio.cuandopasa.clases.PuntosRecargasCercanos;

import java.util.ArrayList;

/**
 * Los puntos de recarga más cercanos que trajo Main, con su distancia.
 */
public class PuntosDeRecargaActivity extends Actividad {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		initToolbar(getString(R.string.puntos_recarga));

		ArrayList<String> textos = new ArrayList<String>();
		// Main.arrayList_puntosRecarga must be set before this screen opens, or this loop throws.
		for (PuntosRecargasCercanos p : Main.arrayList_puntosRecarga) {
			textos.add(p.getDescripcion() + "\n" + p.getDistancia());
		}
		mostrarLista(textos, R.string.nosepudocargarpuntosrecarga);
	}
}
