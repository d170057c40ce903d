package lorverio.cuandopasa.clases;

/**
 * La respuesta JSON del servicio SWParadas, tal como la lee Gson; cada método llena la lista que le
 * corresponde.
 */
public class PrincipalJson {

	private String mensajeEstado;
	private int codigoEstado;
	private ArribosJson[] arribos;
	private JsonLineas[] lineas;
	private CallesJson[] calles;
	private ParadaJson[] parada;
	private PuntosJson[] puntos;
	private ListaPuestoDeRecargaJson[] listaPuestoDeRecarga;

	public String getMensajeEstado() {
		return mensajeEstado;
	}

	public int getCodigoEstado() {
		return codigoEstado;
	}

	public ArribosJson[] getArribos() {
		return arribos;
	}

	public JsonLineas[] getLineas() {
		return lineas;
	}

	public CallesJson[] getCalles() {
		return calles;
	}

	public ParadaJson[] getParada() {
		return parada;
	}

	public PuntosJson[] getPuntos() {
		return puntos;
	}

	public ListaPuestoDeRecargaJson[] getListaPuestoDeRecarga() {
		return listaPuestoDeRecarga;
	}
}
