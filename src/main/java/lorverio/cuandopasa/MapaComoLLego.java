package lorverio.cuandopasa;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import lorverio.cuandopasa.clases.Actividad;

/**
 * Elección de un punto para ComoLLego. No hay mapa aquí: el usuario escribe el lugar (calle y
 * número) y vuelve con RESULTADO, para la dirección de Maps, y CALLE, lo que se muestra.
 */
public class MapaComoLLego extends Actividad {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapa_como_llego);
		initToolbar(getString(R.string.como_llego));

		final EditText calle = (EditText) findViewById(R.id.mapa_calle);
		findViewById(R.id.mapa_aceptar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String lugar = calle.getText().toString().trim();
				if (lugar.equals(""))
					return;
				String ciudad = getSharedPreferences("datos", MODE_PRIVATE).getString("ciudad", "SANTA FE");
				Intent data = new Intent();
				data.putExtra("RESULTADO", Uri.encode(lugar + ", " + ciudad + ", ARGENTINA"));
				data.putExtra("CALLE", lugar);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED, new Intent());
		super.onBackPressed();
	}
}
