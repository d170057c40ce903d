/*
 * Fills the two text views from the intent extras. When the arrival did not come from a favorite
 * and Main.paradatmp holds a stop, it also shows a panel to save that stop. Saving requires a
 * non-blank typed name, builds a Favoritos from the fields of Main.paradatmp, stores it through
 * DatabaseManager and hides the panel.
 */
package lorverio.cuandopasa;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lorverio.cuandopasa.clases.Actividad;
import lorverio.cuandopasa.clases.Favoritos;
import lorverio.cuandopasa.clases.Parada;
import lorverio.cuandopasa.controlador.DatabaseManager;

/**
 * Muestra los próximos arribos de una parada (extras textoParada y textoArribo). Si la consulta no
 * vino de una favorita (FAVORITO falso) y Main.paradatmp tiene la parada buscada, permite guardarla
 * como favorita con un nombre.
 */
public class InfoArriboParada extends Actividad {

	private EditText nombreFavorito;
	private LinearLayout layoutFavorito;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_arribo_parada);
		initToolbar(getString(R.string.app_name));

		// The intent must carry extras because b is dereferenced directly; a missing text key
		// falls back to an empty string.
		Bundle b = getIntent().getExtras();
		((TextView) findViewById(R.id.info_textoParada)).setText(b.getString("textoParada", ""));
		((TextView) findViewById(R.id.info_textoArribo)).setText(b.getString("textoArribo", ""));

		layoutFavorito = (LinearLayout) findViewById(R.id.info_favorito);
		nombreFavorito = (EditText) findViewById(R.id.info_nombreFavorito);
		// Both conditions are checked only once, at creation, and the click listener is attached
		// only in this branch.
		if (!b.getBoolean("FAVORITO", false) && Main.paradatmp != null) {
			layoutFavorito.setVisibility(View.VISIBLE);
			findViewById(R.id.info_guardarFavorito).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guardarFavorito();
				}
			});
		}
	}

	private void guardarFavorito() {
		// Surrounding spaces are trimmed, so a name made only of spaces counts as empty and
		// nothing is saved.
		String nombre = nombreFavorito.getText().toString().trim();
		if (nombre.equals("")) {
			Toast.makeText(this, getString(R.string.ingrese_nombre_favorito), Toast.LENGTH_SHORT).show();
			return;
		}
		// Main.paradatmp is read at the moment of the click, so the saved stop is whatever it
		// holds then.
		Parada p = Main.paradatmp;
		DatabaseManager.init(getApplicationContext());
		// The stop's description fills the descripcionBandera slot of Favoritos, and
		// ListaFavoritos later sends that value as the "linea" extra.
		DatabaseManager.getInstance().agregarFavorito(new Favoritos(nombre, p.get_identificador(),
				p.get_descripcion(), p.get_nombreCalle(), p.get_descripcionInterseccion(), p.get_codigoLinea()));
		Toast.makeText(this, getString(R.string.favorito_guardado), Toast.LENGTH_SHORT).show();
		// Hiding the panel removes its button, so the stop cannot be saved a second time from this
		// screen.
		layoutFavorito.setVisibility(View.GONE);
	}
}
