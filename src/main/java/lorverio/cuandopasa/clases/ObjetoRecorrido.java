/*
 * A described point with latitude and longitude as doubles; the constructor sets all three values
 * and the getters only read them afterwards.
 */
package lorverio.cuandopasa.clases;

public class ObjetoRecorrido {

	private String descripcion;
	private double latitud;
	private double longitud;

	public ObjetoRecorrido(String descripcion, double latitud, double longitud) {
		this.descripcion = descripcion;
		this.latitud = latitud;
		this.longitud = longitud;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public double getLatitud() {
		return latitud;
	}

	public double getLongitud() {
		return longitud;
	}
}
