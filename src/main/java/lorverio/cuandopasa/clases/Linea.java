/*
 * A saved line. The code selects it in service queries and in LineaParada, while the description
 * is shown and used for sorting.
 */
package lorverio.cuandopasa.clases;

public class Linea {

	private int _codigo;
	private String _descripcion;
	private String _bandera;

	public Linea(int codigo, String descripcion, String bandera) {
		this._codigo = codigo;
		this._descripcion = descripcion;
		this._bandera = bandera;
	}

	public int get_codigo() {
		return _codigo;
	}

	public String get_descripcion() {
		return _descripcion;
	}
}
