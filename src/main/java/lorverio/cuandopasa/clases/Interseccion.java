/*
 * An intersection on a line's street. Its code goes into the stop query in ListaLineas, and its
 * description is the row shown.
 */
package lorverio.cuandopasa.clases;

public class Interseccion {

	private int _codigo;
	private String _descripcion;
	private String _localidad;

	public Interseccion(int codigo, String descripcion, String localidad) {
		this._codigo = codigo;
		this._descripcion = descripcion;
		this._localidad = localidad;
	}

	public int get_codigo() {
		return _codigo;
	}

	public String get_descripcion() {
		return _descripcion;
	}
}
