/*
 * A nearby stop with identifier, description, street and lines, all set once by the constructor
 * and read through getters.
 */
package lorverio.cuandopasa.clases;

public class ParadaCercana {

	private String identificador;
	private String descripcion;
	private String calle;
	/**
	 * All lines are kept together in one string rather than as a list.
	 */
	private String lineas;

	public ParadaCercana(String identificador, String descripcion, String calle, String lineas) {
		this.identificador = identificador;
		this.descripcion = descripcion;
		this.calle = calle;
		this.lineas = lineas;
	}

	public String getIdentificador() {
		return identificador;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public String getCalle() {
		return calle;
	}

	public String getLineas() {
		return lineas;
	}
}
