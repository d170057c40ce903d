/*
 * Wraps one SOAP web service that returns its answers as JSON text, turning each operation into a
 * blocking static call that yields lists of app model objects (ads, lines, streets, intersections,
 * stops, arrivals, top-up points, route points). Every call follows the same path: build a
 * SoapObject with credentials and parameters, wrap it in a SOAP 1.1 envelope, post it to one
 * endpoint with a 30000 ms timeout, cast the reply to a string primitive, parse it with Gson into
 * PrincipalJson, then copy the relevant array into new model objects. Most calls return null on
 * any exception, so callers must tell null (failure) from an empty list (no results); the arrivals
 * call instead always returns a list holding at least one entry, using coded first values for
 * failures. The only shared state is the static context, which the constructor sets before
 * initialising DatabaseManager.
 */
package lorverio.cuandopasa.servidor;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import lorverio.cuandopasa.clases.ArribosJson;
import lorverio.cuandopasa.clases.Calle;
import lorverio.cuandopasa.clases.CallesJson;
import lorverio.cuandopasa.clases.Interseccion;
import lorverio.cuandopasa.clases.JsonLineas;
import lorverio.cuandopasa.clases.Linea;
import lorverio.cuandopasa.clases.ListaPuestoDeRecargaJson;
import lorverio.cuandopasa.clases.MensajePublicidad;
import lorverio.cuandopasa.clases.ObjetoRecorrido;
import lorverio.cuandopasa.clases.Parada;
import lorverio.cuandopasa.clases.ParadaJson;
import lorverio.cuandopasa.clases.PrincipalJson;
import lorverio.cuandopasa.clases.ProximoArribo;
import lorverio.cuandopasa.clases.PuntosJson;
import lorverio.cuandopasa.clases.PuntosRecargasCercanos;
import lorverio.cuandopasa.controlador.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All service calls are static and use only local state, so an instance matters only for the
 * constructor's side effects on the static context and DatabaseManager.
 */
public class ServicioWebSoap {
	/**
	 * Static, so every instance shares it and the most recently constructed instance (or
	 * setContext call) decides its value.
	 */
	private static Context	context;

	private static String TAG = "SOAP";
	private static DatabaseManager manager;

	/**
	 * Constructor de la clase
	 *
	 * @param context
	 *            Se le debe pasar el contexto
	 */
	public ServicioWebSoap(Context context) {
		super();
		// The context is stored before DatabaseManager.init runs; each construction calls init
		// again with the context just passed in.
		setContext(context);
		DatabaseManager.init(context);
	}

	/**
	 * Obtenemos el contexto
	 *
	 * @return Retorna el contexto
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * Establecemos el contexto
	 *
	 * @param context
	 *            Le pasamos el contexto
	 */
	public static void setContext(Context context) {
		// Replaces the shared field for the whole class, not just for this instance.
		ServicioWebSoap.context = context;
	}

	/**
	 * Recuperar publicidad de una empresa.
	 *
	 * @param listacodigoempresa un solo valor o varios separados por punto y coma
	 *
	 * @return listamensaje
	 */
	public static List<MensajePublicidad> SWRecuperarDatosPublicidad(String listacodigoempresa) {

        // SOAP_ACTION is NAMESPACE followed by METHOD_NAME; the same four-string pattern repeats
        // in every call below with only the method name changing.
        String SOAP_ACTION = "http://clsw.example/RecuperarMensajes";
        String METHOD_NAME = "RecuperarMensajes";
        String NAMESPACE = "http://clsw.example/";
        String URL = "http://clswsantafe.example/ModuloParadas/SWParadas.asmx";
		List<MensajePublicidad> listamensaje = new ArrayList<MensajePublicidad>();
		Log.d("DEBUG", "inicio por SWRecuperarDatosPublicidad");
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

		// Credentials travel as ordinary request properties on every call, next to the operation's
		// own parameters.
		request.addProperty("usuario", "YOUR_SERVICE_USER");
		request.addProperty("clave", "YOUR_SERVICE_PASSWORD");
		// Passed through unchanged, so building the semicolon-separated list of company codes is
		// the caller's job.
		request.addProperty("listaCodigosEmpresa", listacodigoempresa);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// With dotNet set, ksoap2 serialises the parameters in the style ASP.NET web services
		// expect; every call in this class sets it.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		// The 30000 ms timeout is handed to the transport, so a slow server can block the calling
		// thread for that long before the catch runs.
		HttpTransportSE transporte = new HttpTransportSE(URL, 30000);

		try {
			transporte.call(SOAP_ACTION, envelope);
			// The service answers with a single string holding JSON; a reply of any other shape
			// fails this cast and ends in the catch, returning null.
			SoapPrimitive resultados = (SoapPrimitive) envelope.getResponse();
			String datos = resultados.toString();
			Gson gson = new Gson();
			MensajePublicidad publicidad;
			// PrincipalJson serves as the common reply envelope for every call; here only its
			// status message is read.
			PrincipalJson gsonObj = gson.fromJson(datos, PrincipalJson.class);
			String mensaje = gsonObj.getMensajeEstado();
			gsonObj.getCodigoEstado();
			// An exact "no existe mensaje" status still yields a one-element list, whose text is
			// that phrase and whose date is empty, so an empty-ad answer is not null. A null
			// status makes equals throw, and the catch then returns null.
			if (mensaje.equals("no existe mensaje")) {
				publicidad = new MensajePublicidad("no existe mensaje", "");
				listamensaje.add(publicidad);
			}else{
				// The same JSON is parsed again with org.json to read the nested "mensaje" object
				// by key; a missing key or field throws JSONException and the result becomes null.
				JSONObject js = new JSONObject(datos);
				JSONObject jsonMensaje = js.getJSONObject("mensaje");
				// With j fixed at 0, the test only needs the top-level object to hold at least one
				// key, which is already true once "mensaje" was found, so exactly one ad is added.
				int j = 0;
				// Solo se toma un único mensaje
				if (j < js.length()) {
					String fechaHoraHasta = jsonMensaje.getString("FechaHoraHasta");
					String texto = jsonMensaje.getString("Mensaje");
					
					// Text goes first and the expiry value second, the same order as the
					// placeholder built above.
					publicidad = new MensajePublicidad(texto,fechaHoraHasta);
					listamensaje.add(publicidad);
				}
			}
            Log.d("DEBUG", "fin por SWRecuperarDatosPublicidad");

		} catch (Exception e) {
				// Network, timeout, cast, parse and missing-field errors all collapse into a null
				// result, and any ad already added is discarded.
				listamensaje = null;
		}
		return listamensaje;
	}
	
	
	/**
	 * Recuperar todas las lineas de una localidad.
	 *
	 *
	 * @return listaLinea
	 */
	public static List<Linea> SWRecuperarLineas() {

        String SOAP_ACTION = "http://clsw.example/RecuperarLineaPorLocalidad";
        String METHOD_NAME = "RecuperarLineaPorLocalidad";
        String NAMESPACE = "http://clsw.example/";
        String URL = "http://clswsantafe.example/ModuloParadas/SWParadas.asmx";
		ArrayList<Linea> listaLinea = new ArrayList<Linea>();

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("usuario", "YOUR_SERVICE_USER");
		request.addProperty("clave", "YOUR_SERVICE_PASSWORD");
		// Locality, province and country are fixed in the request, so this call takes no
		// parameters and always asks for the same area.
		request.addProperty("localidad", "SANTA FE");
		request.addProperty("provincia", "SANTA FE");
		request.addProperty("pais", "ARGENTINA");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL, 30000);

		try {
			transporte.call(SOAP_ACTION, envelope);
			SoapPrimitive resultados = (SoapPrimitive) envelope.getResponse();
			String datos = resultados.toString();
			Gson gson = new Gson();
			Linea unaLinea;
			PrincipalJson gsonObj = gson.fromJson(datos, PrincipalJson.class);
			// If the reply has no lines array, array.length throws, and the method returns null
			// instead of an empty list.
			JsonLineas[] array = gsonObj.getLineas();
			for (int i = 0; i < array.length; i++) {
				// The line code arrives as a string and is parsed to int; one non-numeric code
				// aborts the loop and nulls the whole list, not just that entry. The third field
				// is left empty.
				unaLinea = new Linea(Integer.parseInt(array[i].getCodigoLineaParada()), array[i].getDescripcion(), "");
				listaLinea.add(unaLinea);
			}
		} catch (Exception e) {
				listaLinea = null;
		}
		return listaLinea;
	}

    /**
     * Recibe una lista de calles de las paradas por linea.
     *
     * @param codLinea Código de la linea
     *
     * @param localidad  Nombre de la localidad
     *
     * @return listaCalles
     * */
    public static List<Calle> SWRecuperarCallesPorLinea(int codLinea,
                                                               String localidad){

        String SOAP_ACTION = "http://clsw.example/RecuperarCallesPrincipalPorLinea";
        String METHOD_NAME = "RecuperarCallesPrincipalPorLinea";
        String NAMESPACE = "http://clsw.example/";
        String URL = "http://clswsantafe.example/ModuloParadas/SWParadas.asmx";

        List<Calle> listaCalles = new ArrayList<Calle>();
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // Only the line code and credentials are sent; the localidad argument does not reach the
        // request.
        request.addProperty("codigoLineaParada", codLinea);
        request.addProperty("usuario", "YOUR_SERVICE_USER");
        request.addProperty("clave", "YOUR_SERVICE_PASSWORD");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL, 30000);
        
        try {
            transporte.call(SOAP_ACTION, envelope);
            SoapPrimitive resultados = (SoapPrimitive) envelope.getResponse();
            String datos = resultados.toString();
            Gson gson = new Gson();
            Calle unaCalle;
            PrincipalJson gsonObj = gson.fromJson(datos, PrincipalJson.class);
            // Streets come from the reply's calles array; a missing array ends in the catch and a
            // null result.
            CallesJson[] array = gsonObj.getCalles();
            for (int i = 0; i < array.length; i++) {
                // Each street code is parsed from text to int, so one bad code voids the whole
                // result; the last two Calle fields are empty.
                unaCalle = new Calle(Integer.parseInt(array[i].getCodigo()), array[i].getDescripcion(), "", "");
                listaCalles.add(unaCalle);
            }
        } catch (Exception e) {
                listaCalles = null;
        }
        return listaCalles;
    }

    /**
     * Obtenemos las intersecciones por línea y calle.
     *
     * @param codLinea    Código de la linea
     *
     * @param codCalle   Código de la calle
     *
     * @param localidad  Nombre de la localidad
     *
     * @return listaIntersecciones
     */
    public static List<Interseccion>
    SWRecuperarInterseccionPorLineaYCalle(int codLinea,
                                          int codCalle,
                                          String localidad){

        String SOAP_ACTION = "http://clsw.example/RecuperarInterseccionPorLineaYCalle";
        String METHOD_NAME = "RecuperarInterseccionPorLineaYCalle";
        String NAMESPACE = "http://clsw.example/";
        String URL = "http://clswsantafe.example/ModuloParadas/SWParadas.asmx";

        List<Interseccion> listaIntersecciones = new ArrayList<Interseccion>();

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // Both the line code and the street code are sent, so the server narrows cross streets to
        // that pair.
        request.addProperty("codigoLineaParada", codLinea);
        request.addProperty("codigoCalle", codCalle);
        request.addProperty("usuario", "YOUR_SERVICE_USER");
        request.addProperty("clave", "YOUR_SERVICE_PASSWORD");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE transporte = new HttpTransportSE(URL, 30000);

        try {
            transporte.call(SOAP_ACTION, envelope);
            SoapPrimitive resultados = (SoapPrimitive) envelope.getResponse();
            String datos = resultados.toString();
            Gson gson = new Gson();
            Interseccion unaInterseccion;
            PrincipalJson gsonObj = gson.fromJson(datos, PrincipalJson.class);
            // Intersections reuse the same calles array and CallesJson shape as the street call;
            // each entry becomes an Interseccion with an empty third field.
            CallesJson[] array = gsonObj.getCalles();
            for (int i = 0; i < array.length; i++) {
                unaInterseccion = new Interseccion(Integer.parseInt(array[i].getCodigo()), array[i].getDescripcion(), "");
                listaIntersecciones.add(unaInterseccion);
            }
        } catch (Exception e) {
                listaIntersecciones = null;
        }
        return listaIntersecciones;
    }

	/**
	 * Obtenemos una lista de paradas por línea, calle e inteseccion.
	 *
	 * @param codLinea    Código de la linea
	 *
	 * @param codCalle   Código de la calle
	 *
	 * @param codInterseccion   Código de la intersección
	 *
	 * @return listaParadas
	 */
	public static List<Parada>
	SWRecuperarParadasPorLineaCalleEInterseccion(int codLinea,
												int codCalle,
												int codInterseccion){

		String SOAP_ACTION = "http://clsw.example/RecuperarParadasPorLineaCalleEInterseccion";
		String METHOD_NAME = "RecuperarParadasPorLineaCalleEInterseccion";
		String NAMESPACE = "http://clsw.example/";
		String URL = "http://clswsantafe.example/ModuloParadas/SWParadas.asmx";

		List<Parada> listaParadas = new ArrayList<Parada>();

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// This operation names the line parameter codigoLinea, whereas the other calls send
		// codigoLineaParada; the property names must match the server's exactly.
		request.addProperty("codigoLinea", codLinea);
		request.addProperty("codigoCalle", codCalle);
		request.addProperty("codigoInterseccion", codInterseccion);
		request.addProperty("usuario", "YOUR_SERVICE_USER");
		request.addProperty("clave", "YOUR_SERVICE_PASSWORD");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL, 30000);

		try {
			transporte.call(SOAP_ACTION, envelope);
			SoapPrimitive resultados = (SoapPrimitive) envelope.getResponse();
			String datos = resultados.toString();
			Gson gson = new Gson();
			Parada unaParada;
			PrincipalJson gsonObj = gson.fromJson(datos, PrincipalJson.class);

			ParadaJson[] array = gsonObj.getParada();
			for (int i = 0; i < array.length; i++) {
				// The three-argument Parada constructor takes code, identifier, description in
				// that order; the nearby-stops call below uses a different constructor and
				// argument order, so keep each call's positions as written.
				unaParada = new Parada(array[i].getCodigo(),
                        array[i].getIdentificador(),
                        array[i].getDescripcion());
				listaParadas.add(unaParada);
			}
		} catch (Exception e) {
				listaParadas = null;
		}
		return listaParadas;
	}

	/**
	 * Obtenemos Proximos Arribos por línea.
	 *
	 * @param idParada Es el identificador de la parada.
	 * @param codLineaParada Código de la línea
	 *
	 * @return listaProximosArribos
	 */
	public static List<ProximoArribo> SWRecuperarProximosArribos(String idParada, int codLineaParada, String localidad){

		String SOAP_ACTION = "http://clsw.example/RecuperarProximosArribos";
		String METHOD_NAME = "RecuperarProximosArribos";
		String NAMESPACE = "http://clsw.example/";
		String URL = "http://clswsantafe.example/ModuloParadas/SWParadas.asmx";


		List<ProximoArribo> listaProximosArribos = new ArrayList<ProximoArribo>();
		
		ProximoArribo unProximoArribo;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The stop is identified by its identifier string, not by a numeric code, and localidad is
		// sent through unchanged.
		request.addProperty("identificadorParada", idParada);
		request.addProperty("codigoLineaParada", codLineaParada);
		// A fixed application code is sent with every arrivals request, alongside the caller's
		// values.
		request.addProperty("codigoAplicacion", Integer.valueOf(24));
		request.addProperty("localidad", localidad);
		request.addProperty("usuario", "YOUR_SERVICE_USER");
		request.addProperty("clave", "YOUR_SERVICE_PASSWORD");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL, 30000);

		try  {
			transporte.call(SOAP_ACTION, envelope);
			SoapPrimitive resultados = (SoapPrimitive) envelope.getResponse();
			String datos = resultados.toString();
			Gson gson = new Gson();
			ArribosJson [] array;
			PrincipalJson gsonObj = gson.fromJson(datos, PrincipalJson.class);
			array = gsonObj.getArribos(); 
			// The status text is read before the arrivals array is looked at, so the checks below
			// decide the result first.
			String mensaje = gsonObj.getMensajeEstado();			
			// Checks run in order and the first match wins: "FUERA DE SERVICIO" gives code "-2"
			// with a text, "Sin datos" gives "-9", exactly "Parada inexistente" gives "-4", "La
			// parada no corresponde" gives "-3". For example, a status of "Sin datos para la
			// linea" contains "Sin datos" and yields a single "-9" entry even if arrivals were
			// also sent.
			if (mensaje.contains("FUERA DE SERVICIO")){
				unProximoArribo = new ProximoArribo("-2","Fuera de Servicio","","","");
				listaProximosArribos.add(unProximoArribo);
			}else if(mensaje.contains("Sin datos")){
				unProximoArribo = new ProximoArribo("-9","","","","");
				listaProximosArribos.add(unProximoArribo);
			}else if(mensaje.equals("Parada inexistente")){
				unProximoArribo = new ProximoArribo("-4","","","","");
				listaProximosArribos.add(unProximoArribo);
			}else if(mensaje.contains("La parada no corresponde")){
				unProximoArribo = new ProximoArribo("-3","","","","");
				listaProximosArribos.add(unProximoArribo);
			}else if (array.length > 0 ){
				for (int i = 0; i< array.length; i++) {
					unProximoArribo = new ProximoArribo(array[i].getDescripcionLinea(),
							array[i].getDescripcionBandera(),
							array[i].getArribo(),
							array[i].getLatitud(),
							array[i].getLongitud(),
							array[i].getLatParada(),
							array[i].getLongParada());
					listaProximosArribos.add(unProximoArribo);
				}
			}else{
				// No phrase matched and the array is empty, so the caller gets the same "-9" entry
				// as for "Sin datos".
				unProximoArribo = new ProximoArribo("-9","","","","");
				listaProximosArribos.add(unProximoArribo);			
			}
			
		} catch (Exception e) {
			// Any failure, including a null status or null array, becomes a single "-1" entry, so
			// this method never returns null or an empty list; callers read the first field to
			// tell codes from real line descriptions.
			unProximoArribo = new ProximoArribo("-1","","","","");
			listaProximosArribos.add(unProximoArribo);
		}
		return listaProximosArribos;
	}
	
	
	/**
	 * Obtenemos las paradas más cercanas a la posición actual del usuario.
	 *
	 * @param latitud Latitud de la posición del usuario
	 *
	 * @param longitud  Longitud de la posición del usuario
	 *
	 * @return listaParadas
	 */
	public static List<Parada>
	SWRecuperarParadasCercanas(String latitud,
                               String longitud){

		String SOAP_ACTION = "http://clsw.example/RecuperarParadasMasCercanasPorLocalidadProvinciaPais";
		String METHOD_NAME = "RecuperarParadasMasCercanasPorLocalidadProvinciaPais";
		String NAMESPACE = "http://clsw.example/";
		String URL = "http://clswsantafe.example/ModuloParadas/SWParadas.asmx";

		List<Parada> listaParadas = new ArrayList<Parada>();

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("latitud", latitud);
		request.addProperty("longitud", longitud);
		// A fixed, semicolon-separated list of company codes is sent, in the same format the ads
		// call takes as a parameter.
		request.addProperty("listaCodigosEmpresa", "179;259");
		// Province and country are fixed; the coordinates are forwarded as the caller's strings
		// with no parsing or range check.
		request.addProperty("descripcionProvincia", "SANTA FE");
		request.addProperty("descripcionPais", "ARGENTINA");
		request.addProperty("usuario", "YOUR_SERVICE_USER");
		request.addProperty("clave", "YOUR_SERVICE_PASSWORD");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL, 30000);

		try {
			transporte.call(SOAP_ACTION, envelope);
			SoapPrimitive resultados = (SoapPrimitive) envelope.getResponse();
			String datos = resultados.toString();
			Gson gson = new Gson();
			Parada unaParada;
			PrincipalJson gsonObj = gson.fromJson(datos, PrincipalJson.class);

			ParadaJson[] array = gsonObj.getParada();
			for (int i = 0; i < array.length; i++) {
				// The six-argument constructor takes code, description, identifier, main street,
				// cross street and the stop's lines, in that order.
				unaParada = new Parada(array[i].getCodigo(),
								        array[i].getDescripcion(),
								        array[i].getIdentificador(),
								        array[i].getCallePrincipal(),
								        array[i].getCalleInterseccion(),
                                        array[i].getLineas());
				listaParadas.add(unaParada);
			}
		} catch (Exception e) {
			listaParadas = null;
		}
		return listaParadas;
	}


	/**
	 * Obtenemos un puntos de recarga por latitud, longitud y codigo de empresas.
	 *
	 * @param lat latitud.
	 * @param lon longitud
	 * @param listaempresa variable lista, se debe cargar como lista
	 *
	 * @return listapuntosrecarga
	 */
	public static List<PuntosRecargasCercanos> SWFRecuperarPuntosDeRecargaCercanos(String lat,
                                                                                   String lon,
                                                                                   String listaempresa){

		String SOAP_ACTION = "http://clsw.example/RecuperarPuestosRecargasMasCercanosPorLocalidad";
		String METHOD_NAME = "RecuperarPuestosRecargasMasCercanosPorLocalidad";
		String NAMESPACE = "http://clsw.example/";
		String URL = "http://clswsantafe.example/ModuloParadas/SWParadas.asmx";

		List<PuntosRecargasCercanos> listaPuntosrecarga = new ArrayList<>();


		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("latitud", lat);
		request.addProperty("longitud", lon);
		// The property here is listaCodigoEmpresa, singular, unlike the listaCodigosEmpresa used
		// by the other calls, and the name must stay as written.
		request.addProperty("listaCodigoEmpresa", listaempresa);
		request.addProperty("usuario", "YOUR_SERVICE_USER");
		request.addProperty("clave", "YOUR_SERVICE_PASSWORD");
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL, 30000);

		try {
			transporte.call(SOAP_ACTION, envelope);
			SoapPrimitive resultados = (SoapPrimitive) envelope.getResponse();
			String datos = resultados.toString();
			Gson gson = new Gson();
			PuntosRecargasCercanos unapuntorecarga;
			PrincipalJson gsonObj = gson.fromJson(datos, PrincipalJson.class);

			ListaPuestoDeRecargaJson[] array = gsonObj.getListaPuestoDeRecarga();
			for (int i = 0; i < array.length; i++) {
				// All ten fields are copied as the parser produced them, with no conversion, so no
				// entry can fail parsing inside this loop.
				unapuntorecarga = new PuntosRecargasCercanos(array[i].getCodigo(),
						array[i].getCodigoPuestoReca(),
						array[i].getLocalidadGoogle(),
						array[i].getPaisGoogle(),
						array[i].getProvinciaGoogle(),
						array[i].getDistancia(),
						array[i].getLatitud(),
						array[i].getLongitud(),
						array[i].getIdentificador(),
						array[i].getDescripcion());
				listaPuntosrecarga.add(unapuntorecarga);
			}
		} catch (Exception e) {
			// Only this call prints the stack trace before returning null; the others drop the
			// exception silently.
			e.printStackTrace();
			listaPuntosrecarga = null;
		}
		return listaPuntosrecarga;
	}

    /**
     * Recupera datos para mostrar los recorridos de los colectivos.
     *
     * @param codLinea Código de la línea cuyo recorrido se recupera
     *
     * @return listaRecorridos
     */
	public static List<ObjetoRecorrido> SWRecuperarRecorridos(int codLinea){
		//Obtenemos un recorrido parádas/puntos para graficar en el mapa, por línea y entidad
		String SOAP_ACTION = "http://clsw.example/RecuperarRecorridoParaMapaAbrevYAmpliPorEntidadYLinea";
		String METHOD_NAME = "RecuperarRecorridoParaMapaAbrevYAmpliPorEntidadYLinea";
		String NAMESPACE = "http://clsw.example/";
		String URL = "http://clswsantafe.example/ModuloParadas/SWParadas.asmx";


		List<ObjetoRecorrido> listaRecorridos = new ArrayList<ObjetoRecorrido>();
		ObjetoRecorrido recorrido;
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		// The route is requested by line code alone, together with the credentials.
		request.addProperty("codigoLineaParada", codLinea);
		request.addProperty("usuario", "YOUR_SERVICE_USER");
		request.addProperty("clave", "YOUR_SERVICE_PASSWORD");
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE transporte = new HttpTransportSE(URL, 30000);

		try  {
			transporte.call(SOAP_ACTION, envelope);
			SoapPrimitive resultados = (SoapPrimitive) envelope.getResponse();
			String datos = resultados.toString();
			Gson gson = new Gson();
			PuntosJson [] array;
			PrincipalJson gsonObj = gson.fromJson(datos, PrincipalJson.class);
			// Each point carries a description and coordinates as text; a missing puntos array
			// makes array.length throw and the result null.
			array = gsonObj.getPuntos();
			for(int i = 0; i < array.length; i++) {
				// Coordinates are parsed with Double.parseDouble, so a text such as "-31.6"
				// becomes -31.6, while one empty or malformed value throws and nulls the whole
				// route.
				recorrido = new ObjetoRecorrido(array[i].getDescripcion(),
												Double.parseDouble(array[i].getLatitud()),
												Double.parseDouble(array[i].getLongitud()));
				listaRecorridos.add(recorrido);
			}
		} catch (Exception e) {
            listaRecorridos = null;
		}
		return listaRecorridos;
	}
	
	/**
	 * Maps the literal "anyType{}", the text ksoap2 gives for an empty complex value, to "Sin
	 * datos" and returns any other string unchanged; a null argument throws NullPointerException
	 * from equals.
	 */
	private static String validarAnyType(String dato) {
		String resultado;
		if(dato.equals("anyType{}")) {
			resultado = "Sin datos";
		} else {
			resultado = dato;
		}
		return resultado;
	}
	
	
}
