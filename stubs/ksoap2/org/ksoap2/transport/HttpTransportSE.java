/*
 * Stand-in for kSOAP2's HttpTransportSE (see org.ksoap2.SoapEnvelope): POSTs the SOAP 1.1
 * envelope over HttpURLConnection and reads the text of the <...Result> element of the reply.
 * A SOAP Fault, or a status other than 200, throws.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		SoapObject metodo = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
		byte[] pedido = armarEnvelope(metodo, dotNet).getBytes("UTF-8");

		HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
		conexion.setConnectTimeout(timeout);
		conexion.setReadTimeout(timeout);
		conexion.setDoOutput(true);
		conexion.setRequestMethod("POST");
		conexion.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conexion.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conexion.setFixedLengthStreamingMode(pedido.length);
		OutputStream salida = conexion.getOutputStream();
		salida.write(pedido);
		salida.close();

		int estado = conexion.getResponseCode();
		InputStream entrada = estado >= 400 ? conexion.getErrorStream() : conexion.getInputStream();
		byte[] respuesta = leer(entrada);
		conexion.disconnect();

		Document doc = null;
		if (respuesta.length > 0) {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			doc = fabrica.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(respuesta));
			NodeList fallas = doc.getElementsByTagNameNS(SoapEnvelope.ENV, "Fault");
			if (fallas.getLength() > 0) {
				NodeList texto = ((Element) fallas.item(0)).getElementsByTagName("faultstring");
				// Throws a plain IOException carrying the faultstring. kSOAP2 raises its own
				// SoapFault type here.
				throw new IOException("SOAP Fault: "
						+ (texto.getLength() > 0 ? texto.item(0).getTextContent() : ""));
			}
		}
		if (estado != HttpURLConnection.HTTP_OK || doc == null) {
			throw new IOException("HTTP " + estado);
		}
		envelope.bodyIn = null;
		// Only the text of the first element named after the method plus "Result" is kept, as a
		// SoapPrimitive. kSOAP2 instead stores the parsed reply body, and getResponse reads from
		// it.
		NodeList resultados = doc.getElementsByTagNameNS("*", metodo.getName() + "Result");
		if (resultados.getLength() > 0) {
			envelope.bodyIn = new SoapPrimitive(resultados.item(0).getTextContent());
		}
	}

	private static String armarEnvelope(SoapObject metodo, boolean dotNet) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		// Always builds a SOAP 1.1 envelope, whatever version the envelope was given. kSOAP2 also
		// writes SOAP 1.2.
		xml.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>");
		String prefijo = dotNet ? "" : "n0:";
		xml.append('<').append(prefijo).append(metodo.getName())
				.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escapar(metodo.getNamespace())).append("\">");
		for (Map.Entry<String, Object> p : metodo.getPropiedades().entrySet()) {
			xml.append('<').append(p.getKey()).append('>').append(escapar(String.valueOf(p.getValue())))
					.append("</").append(p.getKey()).append('>');
		}
		xml.append("</").append(prefijo).append(metodo.getName()).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static byte[] leer(InputStream entrada) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		if (entrada != null) {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = entrada.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			entrada.close();
		}
		return bytes.toByteArray();
	}
}
