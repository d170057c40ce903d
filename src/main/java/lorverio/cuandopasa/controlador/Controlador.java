package lorverio.cuandopasa.controlador;

import android.content.Context;

/**
 * Controlador del servidor para la consulta por voz; las consultas van por ServicioWebSoap.
 */
public class Controlador {

	private Context mContext;

	public Controlador(Context context) {
		this.mContext = context;
	}
}
