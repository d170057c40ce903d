/*
 * A described point as read from the JSON response; latitude and longitude stay strings, unlike
 * ObjetoRecorrido's doubles.
 */
package lorverio.cuandopasa.clases;

public class PuntosJson {

	private String descripcion;
	private String latitud;
	private String longitud;

	public String getDescripcion() {
		return descripcion;
	}

	public String getLatitud() {
		return latitud;
	}

	public String getLongitud() {
		return longitud;
	}
}
