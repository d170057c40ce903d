/*
 * Holds a line entry as text, its code and its description, exposed read-only.
 */
package lorverio.cuandopasa.clases;

public class JsonLineas {

	private String codigoLineaParada;
	private String descripcion;

	public String getCodigoLineaParada() {
		return codigoLineaParada;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
