/*
 * Stand-in for the kSOAP2 library (org.ksoap2), which no registry serves here. Only what
 * ServicioWebSoap calls: a SOAP 1.1 envelope carrying one method call and its reply.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;

	/** What HttpTransportSE.call sends: the method element, and what it read: the result. */
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
