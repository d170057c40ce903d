/*
 * Pairs a message with a fechaHoraHasta text, which is stored as given and never parsed here.
 */
package lorverio.cuandopasa.clases;

public class MensajePublicidad {

	private String mensaje;
	private String fechaHoraHasta;

	public MensajePublicidad(String mensaje, String fechaHoraHasta) {
		this.mensaje = mensaje;
		this.fechaHoraHasta = fechaHoraHasta;
	}

	public String getMensaje() {
		return mensaje;
	}

	public String getFechaHoraHasta() {
		return fechaHoraHasta;
	}
}
