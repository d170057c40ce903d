/*
 * Holds a stop's code, identifier and description, plus street, intersection, line text and line
 * code, which only the larger constructors fill. The three constructors chain: the seven-argument
 * one calls the six-argument one, which calls the three-argument one, so street, intersection and
 * line text stay empty strings unless given.
 */
package lorverio.cuandopasa.clases;

public class Parada {

	private int _codigo;
	private String _identificador;
	private String _descripcion;
	private String _nombreCalle = "";
	private String _descripcionInterseccion = "";
	private String _linea = "";
	/**
	 * Stays 0 unless the seven-argument constructor is used.
	 */
	private int _codigoLinea;

	public Parada(int codigo, String identificador, String descripcion) {
		this._codigo = codigo;
		this._identificador = identificador;
		this._descripcion = descripcion;
	}

	/**
	 * Description comes before identifier here, while the three-argument constructor takes
	 * identifier first; the delegating call swaps them back into place.
	 */
	public Parada(int codigo, String descripcion, String identificador, String callePrincipal,
			String calleInterseccion, String lineas) {
		this(codigo, identificador, descripcion);
		this._nombreCalle = callePrincipal;
		this._descripcionInterseccion = calleInterseccion;
		this._linea = lineas;
	}

	public Parada(int codigo, String descripcion, String identificador, String nombreCalle,
			String descripcionInterseccion, String fechaUltimaGeneracion, int codigoLinea) {
		// The line text passed down is an empty string, so _linea stays empty for stops built this
		// way.
		this(codigo, descripcion, identificador, nombreCalle, descripcionInterseccion, "");
		this._codigoLinea = codigoLinea;
	}

	public String get_identificador() {
		return _identificador;
	}

	public String get_descripcion() {
		return _descripcion;
	}

	public String get_nombreCalle() {
		return _nombreCalle;
	}

	public String get_descripcionInterseccion() {
		return _descripcionInterseccion;
	}

	public String get_linea() {
		return _linea;
	}

	public int get_codigoLinea() {
		return _codigoLinea;
	}
}
