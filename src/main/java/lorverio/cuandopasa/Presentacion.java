/*
 * Shows the help layout. Its continue button opens ConfiguracionMapa when the irA extra is
 * "Configuracion", and it closes this screen in every case.
 */
package lorverio.cuandopasa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lorverio.cuandopasa.clases.Actividad;

/**
 * Ayuda breve. Con irA "Configuracion" sigue a ConfiguracionMapa; con "finish" solo se cierra.
 */
public class Presentacion extends Actividad {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.presentacion);
		initToolbar(getString(R.string.ayuda));

		final String irA = getIntent().getStringExtra("irA");
		findViewById(R.id.presentacion_continuar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling equals on the literal means a missing extra (null) just closes the
				// screen, like any other value.
				if ("Configuracion".equals(irA)) {
					startActivity(new Intent(Presentacion.this, ConfiguracionMapa.class));
				}
				finish();
			}
		});
	}
}
