package lorverio.cuandopasa.clases;

/**
 * Un arribo de una línea a una parada. En la línea viajan también los códigos de error del
 * servicio ("-1", "-3", "-4", "-9").
 */
public class ProximoArribo {

	private String linea;
	private String bandera;
	private String arribo;
	private String latitud;
	private String longitud;
	private String latParada;
	private String longParada;

	public ProximoArribo(String linea, String bandera, String arribo, String latitud, String longitud) {
		this(linea, bandera, arribo, latitud, longitud, "", "");
	}

	public ProximoArribo(String linea, String bandera, String arribo, String latitud, String longitud,
			String latParada, String longParada) {
		this.linea = linea;
		this.bandera = bandera;
		this.arribo = arribo;
		this.latitud = latitud;
		this.longitud = longitud;
		this.latParada = latParada;
		this.longParada = longParada;
	}

	public String getLinea() {
		return linea;
	}

	public String getBandera() {
		return bandera;
	}

	public String getArribo() {
		return arribo;
	}
}
