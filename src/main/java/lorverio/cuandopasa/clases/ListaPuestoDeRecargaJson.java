/*
 * A recharge point as read-only fields: two numeric codes, locality, country and province texts,
 * distance and coordinates as strings, an identifier and a description. No constructor or setter
 * assigns them, so the ints stay 0 and the strings null until filled from outside.
 */
package lorverio.cuandopasa.clases;

public class ListaPuestoDeRecargaJson {

	private int codigo;
	private int codigoPuestoReca;
	private String localidadGoogle;
	private String paisGoogle;
	private String provinciaGoogle;
	private String distancia;
	private String latitud;
	private String longitud;
	private String identificador;
	private String descripcion;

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
