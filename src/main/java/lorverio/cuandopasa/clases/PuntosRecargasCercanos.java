/*
 * A nearby recharge point with two integer codes, the locality, country and province names, and
 * the distance, coordinates, identifier and description as strings. All ten values are set once by
 * the constructor and read back through matching getters.
 */
package lorverio.cuandopasa.clases;

public class PuntosRecargasCercanos {

	private int codigo;
	private int codigoPuestoReca;
	private String localidadGoogle;
	private String paisGoogle;
	private String provinciaGoogle;
	/**
	 * Distance and coordinates are kept as text, so callers that need numbers must parse them.
	 */
	private String distancia;
	private String latitud;
	private String longitud;
	private String identificador;
	private String descripcion;

	/**
	 * Eight of the ten parameters are strings, so swapping two of them still compiles; the
	 * argument order must match the field list exactly.
	 */
	public PuntosRecargasCercanos(int codigo, int codigoPuestoReca, String localidadGoogle, String paisGoogle,
			String provinciaGoogle, String distancia, String latitud, String longitud, String identificador,
			String descripcion) {
		this.codigo = codigo;
		this.codigoPuestoReca = codigoPuestoReca;
		this.localidadGoogle = localidadGoogle;
		this.paisGoogle = paisGoogle;
		this.provinciaGoogle = provinciaGoogle;
		this.distancia = distancia;
		this.latitud = latitud;
		this.longitud = longitud;
		this.identificador = identificador;
		this.descripcion = descripcion;
	}

	public int getCodigo() {
		return codigo;
	}

	public int getCodigoPuestoReca() {
		return codigoPuestoReca;
	}

	public String getLocalidadGoogle() {
		return localidadGoogle;
	}

	public String getPaisGoogle() {
		return paisGoogle;
	}

	public String getProvinciaGoogle() {
		return provinciaGoogle;
	}

	public String getDistancia() {
		return distancia;
	}

	public String getLatitud() {
		return latitud;
	}

	public String getLongitud() {
		return longitud;
	}

	public String getIdentificador() {
		return identificador;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
