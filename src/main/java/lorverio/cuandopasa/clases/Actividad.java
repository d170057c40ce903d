package lorverio.cuandopasa.clases;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import lorverio.cuandopasa.R;

import java.util.List;

/**
 * Base de las pantallas con barra de herramientas de AppCompat.
 */
public class Actividad extends AppCompatActivity {

	public void fijarPantalla() {
		Util.fijarPantalla(this);
	}

	public void liberarPantalla() {
		Util.liberarPantalla(this);
	}

	/** Animación de salida, tras super.onBackPressed(). */
	public void viewExit() {
		overridePendingTransition(R.anim.zoom_back_in, R.anim.zoom_back_out);
	}

	/** Barra de las pantallas nuevas: título y flecha para volver. */
	protected void initToolbar(String titulo) {
		Toolbar mToolbar = (Toolbar) findViewById(R.id.miToolbar);
		mToolbar.setTitle(titulo);
		mToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
		mToolbar.setNavigationIcon(R.drawable.ic_action_bar);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/** Llena la lista del layout lista; sin elementos muestra el texto vacio (0: ninguno). */
	protected ListView mostrarLista(List<String> textos, int vacio) {
		ListView lista = (ListView) findViewById(R.id.lista);
		lista.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, textos));
		TextView tvVacia = (TextView) findViewById(R.id.lista_vacia);
		if (textos.isEmpty() && vacio != 0) {
			tvVacia.setText(vacio);
			tvVacia.setVisibility(View.VISIBLE);
		} else {
			tvVacia.setVisibility(View.GONE);
		}
		return lista;
	}
}
