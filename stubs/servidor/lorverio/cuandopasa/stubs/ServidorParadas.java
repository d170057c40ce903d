/*
 * Stand-in for the SWParadas.asmx SOAP service and the weather feed, which cannot be had here.
 * A small HTTP server on 127.0.0.1 that answers every method ServicioWebSoap calls, computed from
 * the request and the data file paradas-santafe.json; the app reaches it through the JVM's
 * http.proxyHost/http.proxyPort (apuntarProxy), so no URL in the app changes.
 */
package lorverio.cuandopasa.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServidorParadas {

	static class Calle { int codigo; String descripcion; }
	static class Punto { String descripcion; double latitud; double longitud; }
	static class Linea { int codigo; String descripcion; String bandera; int frecuenciaMinutos; int desdeHora; int hastaHora; List<Punto> recorrido; }
	static class Parada { int codigo; String identificador; String descripcion; int calle; int interseccion; double latitud; double longitud; List<Integer> lineas; String localidad; }
	static class PuntoRecarga { int codigo; int codigoPuestoReca; String identificador; String descripcion; double latitud; double longitud; }
	static class Clima { String cielo; int maxima; int minima; }
	static class Datos { String localidad; List<Calle> calles; List<Linea> lineas; List<Parada> paradas; List<PuntoRecarga> puntosRecarga; Map<String, String> mensaje; Clima clima; }

	private static final String NAMESPACE = "http://clsw.example/";
	private static final int CERCANOS = 5;

	private final Datos datos;
	private final Gson gson = new Gson();
	private HttpServer server;

	public ServidorParadas() {
		datos = gson.fromJson(new InputStreamReader(ServidorParadas.class.getResourceAsStream("/paradas-santafe.json"),
				StandardCharsets.UTF_8), Datos.class);
	}

	/** Starts on 127.0.0.1 (port 0: any free one) and returns the port. */
	public int iniciar(int puerto) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		server.createContext("/", this::atender);
		server.start();
		return server.getAddress().getPort();
	}

	/** Routes the app's plain-HTTP requests to this server. */
	public void apuntarProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void detener() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int puerto = new ServidorParadas().iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Servidor SWParadas en 127.0.0.1:" + puerto + " (úselo como proxy HTTP)");
	}

	private void atender(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host != null && host.startsWith("clima.")) {
				responder(ex, 200, "text/xml; charset=ISO-8859-1", feedClima().getBytes(StandardCharsets.ISO_8859_1));
			} else if (ex.getRequestURI().getPath().endsWith("/SWParadas.asmx") && "POST".equals(ex.getRequestMethod())) {
				Document doc = parsear(ex);
				Element metodo = primerHijo((Element) doc.getElementsByTagNameNS("*", "Body").item(0));
				Map<String, String> p = new HashMap<String, String>();
				for (Element e = primerHijo(metodo); e != null; e = siguiente(e)) {
					p.put(e.getLocalName(), e.getTextContent());
				}
				String nombre = metodo.getLocalName();
				String json = gson.toJson(resolver(nombre, p));
				responder(ex, 200, "text/xml; charset=utf-8", envelope("<" + nombre + "Response xmlns=\"" + NAMESPACE + "\"><"
						+ nombre + "Result>" + escapar(json) + "</" + nombre + "Result></" + nombre + "Response>"));
			} else {
				responder(ex, 404, "text/plain", "no encontrado".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			responder(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ escapar(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>"));
		}
	}

	private Map<String, Object> resolver(String metodo, Map<String, String> p) {
		switch (metodo) {
		case "RecuperarMensajes": return mensajes();
		case "RecuperarLineaPorLocalidad": return lineas(p.get("localidad"));
		case "RecuperarCallesPrincipalPorLinea": return calles(entero(p, "codigoLineaParada"));
		case "RecuperarInterseccionPorLineaYCalle": return intersecciones(entero(p, "codigoLineaParada"), entero(p, "codigoCalle"));
		case "RecuperarParadasPorLineaCalleEInterseccion":
			return paradas(entero(p, "codigoLinea"), entero(p, "codigoCalle"), entero(p, "codigoInterseccion"));
		case "RecuperarProximosArribos":
			return arribos(p.get("identificadorParada"), entero(p, "codigoLineaParada"), p.get("localidad"), Calendar.getInstance());
		case "RecuperarParadasMasCercanasPorLocalidadProvinciaPais":
			return paradasCercanas(decimal(p, "latitud"), decimal(p, "longitud"));
		case "RecuperarPuestosRecargasMasCercanosPorLocalidad":
			return puntosRecarga(decimal(p, "latitud"), decimal(p, "longitud"));
		case "RecuperarRecorridoParaMapaAbrevYAmpliPorEntidadYLinea": return recorrido(entero(p, "codigoLineaParada"));
		default: throw new IllegalArgumentException("Método desconocido: " + metodo);
		}
	}

	private Map<String, Object> estado(String mensaje) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("mensajeEstado", mensaje);
		r.put("codigoEstado", 0);
		return r;
	}

	Map<String, Object> mensajes() {
		String hasta = datos.mensaje.get("FechaHoraHasta");
		if (!fechaHoraHasta(hasta).after(new Date())) {
			return estado("no existe mensaje");
		}
		Map<String, Object> r = estado("ok");
		r.put("mensaje", datos.mensaje);
		return r;
	}

	/** "dd/MM/yyyy hh:mm:ss a.m." or "... p.m." */
	static Date fechaHoraHasta(String texto) {
		try {
			String t = texto.replace("a.m.", "AM").replace("p.m.", "PM");
			return new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.US).parse(t);
		} catch (Exception e) {
			throw new IllegalArgumentException("FechaHoraHasta inválida: " + texto);
		}
	}

	private Map<String, Object> lineas(String localidad) {
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		if (datos.localidad.equalsIgnoreCase(localidad)) {
			for (Linea l : datos.lineas) {
				lista.add(mapa("codigoLineaParada", String.valueOf(l.codigo), "descripcion", l.descripcion));
			}
		}
		Map<String, Object> r = estado("ok");
		r.put("lineas", lista);
		return r;
	}

	private Map<String, Object> calles(int linea) {
		List<Integer> codigos = new ArrayList<Integer>();
		for (Parada p : datos.paradas) {
			if (p.lineas.contains(linea) && !codigos.contains(p.calle)) codigos.add(p.calle);
		}
		return listaCalles(codigos);
	}

	private Map<String, Object> intersecciones(int linea, int calle) {
		List<Integer> codigos = new ArrayList<Integer>();
		for (Parada p : datos.paradas) {
			if (p.lineas.contains(linea) && p.calle == calle && !codigos.contains(p.interseccion)) codigos.add(p.interseccion);
		}
		return listaCalles(codigos);
	}

	private Map<String, Object> listaCalles(List<Integer> codigos) {
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		for (int codigo : codigos) {
			lista.add(mapa("codigo", String.valueOf(codigo), "descripcion", calle(codigo)));
		}
		Map<String, Object> r = estado("ok");
		r.put("calles", lista);
		return r;
	}

	private Map<String, Object> paradas(int linea, int calle, int interseccion) {
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		for (Parada p : datos.paradas) {
			if (p.lineas.contains(linea) && p.calle == calle && p.interseccion == interseccion) {
				lista.add(mapa("codigo", p.codigo, "identificador", p.identificador, "descripcion", p.descripcion));
			}
		}
		Map<String, Object> r = estado("ok");
		r.put("parada", lista);
		return r;
	}

	/**
	 * The next bus of each line (one line, or all of the stop's when 0) that runs at this hour:
	 * lines pass every frecuenciaMinutos, each stop at its own offset along the line.
	 */
	Map<String, Object> arribos(String identificador, int codigoLinea, String localidad, Calendar ahora) {
		Parada parada = null;
		for (Parada p : datos.paradas) {
			if (p.identificador.equals(identificador) && p.localidad.equalsIgnoreCase(localidad)) parada = p;
		}
		if (parada == null) return estado("Parada inexistente");
		if (codigoLinea != 0 && !parada.lineas.contains(codigoLinea)) return estado("La parada no corresponde a la línea");
		int minutoDelDia = ahora.get(Calendar.HOUR_OF_DAY) * 60 + ahora.get(Calendar.MINUTE);
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		for (Linea l : datos.lineas) {
			if (!parada.lineas.contains(l.codigo) || (codigoLinea != 0 && l.codigo != codigoLinea)) continue;
			int hora = minutoDelDia / 60;
			if (hora < l.desdeHora || hora >= l.hastaHora) continue;
			int desfase = (parada.codigo * 7 + l.codigo * 3) % l.frecuenciaMinutos;
			int minutos = Math.floorMod(desfase - minutoDelDia, l.frecuenciaMinutos);
			Punto colectivo = l.recorrido.get(minutos * l.recorrido.size() / l.frecuenciaMinutos);
			lista.add(mapa("descripcionLinea", l.descripcion, "descripcionBandera", l.bandera,
					"arribo", minutos == 0 ? "Arribando" : minutos + " min.",
					"latitud", String.valueOf(colectivo.latitud), "longitud", String.valueOf(colectivo.longitud),
					"latParada", String.valueOf(parada.latitud), "longParada", String.valueOf(parada.longitud)));
		}
		if (lista.isEmpty()) return estado("Sin datos");
		Map<String, Object> r = estado("ok");
		r.put("arribos", lista);
		return r;
	}

	private Map<String, Object> paradasCercanas(final double lat, final double lon) {
		List<Parada> orden = new ArrayList<Parada>(datos.paradas);
		orden.sort(Comparator.comparingDouble(p -> metros(lat, lon, p.latitud, p.longitud)));
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		for (Parada p : orden.subList(0, Math.min(CERCANOS, orden.size()))) {
			StringBuilder lineas = new StringBuilder();
			for (Linea l : datos.lineas) {
				if (p.lineas.contains(l.codigo)) lineas.append(lineas.length() > 0 ? ", " : "").append(l.descripcion);
			}
			lista.add(mapa("codigo", p.codigo, "identificador", p.identificador, "descripcion", p.descripcion,
					"callePrincipal", calle(p.calle), "calleInterseccion", calle(p.interseccion), "lineas", lineas.toString()));
		}
		Map<String, Object> r = estado("ok");
		r.put("parada", lista);
		return r;
	}

	private Map<String, Object> puntosRecarga(final double lat, final double lon) {
		List<PuntoRecarga> orden = new ArrayList<PuntoRecarga>(datos.puntosRecarga);
		orden.sort(Comparator.comparingDouble(p -> metros(lat, lon, p.latitud, p.longitud)));
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		for (PuntoRecarga p : orden.subList(0, Math.min(CERCANOS, orden.size()))) {
			lista.add(mapa("codigo", p.codigo, "codigoPuestoReca", p.codigoPuestoReca, "localidadGoogle", datos.localidad,
					"paisGoogle", "ARGENTINA", "provinciaGoogle", "SANTA FE",
					"distancia", Math.round(metros(lat, lon, p.latitud, p.longitud)) + " m",
					"latitud", String.valueOf(p.latitud), "longitud", String.valueOf(p.longitud),
					"identificador", p.identificador, "descripcion", p.descripcion));
		}
		Map<String, Object> r = estado("ok");
		r.put("listaPuestoDeRecarga", lista);
		return r;
	}

	private Map<String, Object> recorrido(int codigoLinea) {
		List<Map<String, Object>> lista = new ArrayList<Map<String, Object>>();
		for (Linea l : datos.lineas) {
			if (l.codigo != codigoLinea) continue;
			for (Punto p : l.recorrido) {
				lista.add(mapa("descripcion", p.descripcion, "latitud", String.valueOf(p.latitud),
						"longitud", String.valueOf(p.longitud)));
			}
		}
		Map<String, Object> r = estado("ok");
		r.put("puntos", lista);
		return r;
	}

	/** The weather feed: its third <description> line holds sky, maximum and minimum. */
	String feedClima() {
		Clima c = datos.clima;
		return "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<rss version=\"2.0\">\n<channel>\n"
				+ "<title>Clima en " + datos.localidad + "</title>\n<description>Pronóstico extendido</description>\n"
				+ "<item>\n<title>Hoy</title>\n<description>" + datos.localidad + "</description>\n"
				+ "<description>Hoy: " + c.cielo + " Max: " + c.maxima + "º / Min: " + c.minima + "º.--- </description>\n"
				+ "</item>\n</channel>\n</rss>\n";
	}

	private String calle(int codigo) {
		for (Calle c : datos.calles) {
			if (c.codigo == codigo) return c.descripcion;
		}
		return "";
	}

	private static double metros(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static Map<String, Object> mapa(Object... claveValor) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < claveValor.length; i += 2) m.put((String) claveValor[i], claveValor[i + 1]);
		return m;
	}

	private static int entero(Map<String, String> p, String clave) {
		return Integer.parseInt(p.get(clave).trim());
	}

	private static double decimal(Map<String, String> p, String clave) {
		return Double.parseDouble(p.get(clave).trim().replace(",", "."));
	}

	private static Document parsear(HttpExchange ex) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		return fabrica.newDocumentBuilder().parse(ex.getRequestBody());
	}

	private static Element primerHijo(Element padre) {
		Node n = padre.getFirstChild();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
		return (Element) n;
	}

	private static Element siguiente(Element e) {
		Node n = e.getNextSibling();
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE) n = n.getNextSibling();
		return (Element) n;
	}

	private static byte[] envelope(String cuerpo) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + cuerpo + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void responder(HttpExchange ex, int estado, String tipo, byte[] cuerpo) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		ex.sendResponseHeaders(estado, cuerpo.length);
		OutputStream salida = ex.getResponseBody();
		salida.write(cuerpo);
		salida.close();
	}
}
