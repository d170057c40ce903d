/*
 * A fragment that shows one ProximoArribo as three lines of text, in a TextView built in code.
 */
package lorverio.cuandopasa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lorverio.cuandopasa.clases.ProximoArribo;

/**
 * Una página de AccesoDirecto: la línea, la bandera y el arribo de un próximo arribo.
 */
public class Reloj extends Fragment {

	private ProximoArribo arribo;

	/**
	 * Fragment re-creation uses this no-argument constructor. arribo is then null and the page
	 * stays blank, because the arrival is kept only in a field.
	 */
	public Reloj() {
	}

	public Reloj(ProximoArribo arribo) {
		this.arribo = arribo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView texto = new TextView(getActivity());
		// setTextSize without a unit uses scaled pixels, so 20 follows the user's font size
		// setting.
		texto.setTextSize(20);
		if (arribo != null) {
			texto.setText(arribo.getLinea() + "\n" + arribo.getBandera() + "\n" + arribo.getArribo());
		}
		return texto;
	}
}
