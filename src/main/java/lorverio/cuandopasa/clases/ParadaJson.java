/*
 * A stop as read from the JSON response; with no constructor or setters, its fields are filled by
 * name when the response is deserialized, and each getter returns null or 0 for a field the
 * response leaves out.
 */
package lorverio.cuandopasa.clases;

public class ParadaJson {

	private int codigo;
	private String identificador;
	private String descripcion;
	private String callePrincipal;
	private String calleInterseccion;
	private String lineas;

	public int getCodigo() {
		return codigo;
	}

	public String getIdentificador() {
		return identificador;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public String getCallePrincipal() {
		return callePrincipal;
	}

	public String getCalleInterseccion() {
		return calleInterseccion;
	}

	public String getLineas() {
		return lineas;
	}
}
