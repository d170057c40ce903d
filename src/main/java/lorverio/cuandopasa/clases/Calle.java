/*
 * A street of a line. Its numeric code feeds the intersection query in ListaLineas, and its
 * description is the row text shown.
 */
package lorverio.cuandopasa.clases;

public class Calle {

	private int _codigo;
	private String _descripcion;
	private String _localidad;
	private String _altura;

	public Calle(int codigo, String descripcion, String localidad, String altura) {
		this._codigo = codigo;
		this._descripcion = descripcion;
		this._localidad = localidad;
		this._altura = altura;
	}

	public int get_codigo() {
		return _codigo;
	}

	public String get_descripcion() {
		return _descripcion;
	}
}
