/*
 * Holds one arrival as text: the line and flag names, the arrival text, one position and the
 * stop's position. Nothing in the class assigns the fields, so they stay null until filled from
 * outside. The coordinates stay strings for callers to parse.
 */
package lorverio.cuandopasa.clases;

public class ArribosJson {

	private String descripcionLinea;
	private String descripcionBandera;
	private String arribo;
	private String latitud;
	private String longitud;
	private String latParada;
	private String longParada;

	public String getDescripcionLinea() {
		return descripcionLinea;
	}

	public String getDescripcionBandera() {
		return descripcionBandera;
	}

	public String getArribo() {
		return arribo;
	}

	public String getLatitud() {
		return latitud;
	}

	public String getLongitud() {
		return longitud;
	}

	public String getLatParada() {
		return latParada;
	}

	public String getLongParada() {
		return longParada;
	}
}
