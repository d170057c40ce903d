/*
 * Shows the names in R.array.ciudades as a single-choice list with the stored city checked. A tap
 * saves the tapped city under "ciudad" in the "datos" preferences, confirms with a toast and
 * closes the screen.
 */
package lorverio.cuandopasa;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import lorverio.cuandopasa.clases.Actividad;

import java.util.Arrays;

/**
 * Elección de la ciudad que envían las consultas de arribos ("datos", "ciudad").
 */
public class ConfiguracionMapa extends Actividad {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista);
		initToolbar(getString(R.string.configuracion));

		final String[] ciudades = getResources().getStringArray(R.array.ciudades);
		// Uses the same file, key and "SANTA FE" default as the readers in ListaLineas and
		// MapaComoLLego, so all agree on the city before any choice is made.
		String actual = getSharedPreferences("datos", MODE_PRIVATE).getString("ciudad", "SANTA FE");
		ListView lista = (ListView) findViewById(R.id.lista);
		lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, ciudades));
		// If the stored city is not in the array, indexOf gives -1 and no row is checked.
		lista.setItemChecked(Arrays.asList(ciudades).indexOf(actual), true);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
				// commit() writes synchronously before finish(), so a screen opened next already
				// reads the new city.
				getSharedPreferences("datos", MODE_PRIVATE).edit().putString("ciudad", ciudades[posicion]).commit();
				Toast.makeText(ConfiguracionMapa.this, getString(R.string.ciudad_guardada), Toast.LENGTH_SHORT).show();
				finish();
			}
		});
	}
}
