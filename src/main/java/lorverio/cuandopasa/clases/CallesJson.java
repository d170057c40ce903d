/*
 * Holds a street's code and description, both as text, with getters only.
 */
package lorverio.cuandopasa.clases;

public class CallesJson {

	private String codigo;
	private String descripcion;

	public String getCodigo() {
		return codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
