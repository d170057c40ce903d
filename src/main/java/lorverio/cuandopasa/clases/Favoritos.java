/*
 * An immutable record of a saved stop: the user's name for it, the stop identifier, a text sent as
 * the "linea" extra, the street, the intersection and the line code. InfoArriboParada builds it
 * from a searched stop, and ListaFavoritos turns its getters into AccesoDirecto extras.
 */
package lorverio.cuandopasa.clases;

/**
 * Una parada guardada por el usuario bajo un nombre, con la línea y las calles con que se consulta.
 */
public class Favoritos {

	private String _nombre;
	private String _identificadorParada;
	private String _descripcionBandera;
	private String calle;
	private String interseccion;
	private int _codigoLinea;

	public Favoritos(String nombre, String identificadorParada, String descripcionBandera, String calle,
			String interseccion, int codigoLinea) {
		this._nombre = nombre;
		this._identificadorParada = identificadorParada;
		this._descripcionBandera = descripcionBandera;
		this.calle = calle;
		this.interseccion = interseccion;
		this._codigoLinea = codigoLinea;
	}

	public String get_nombre() {
		return _nombre;
	}

	public String get_identificadorParada() {
		return _identificadorParada;
	}

	public String get_descripcionBandera() {
		return _descripcionBandera;
	}

	public String getCalle() {
		return calle;
	}

	public String getInterseccion() {
		return interseccion;
	}

	public int get_codigoLinea() {
		return _codigoLinea;
	}
}
