/*
 * Stand-in for kSOAP2's SoapObject (see org.ksoap2.SoapEnvelope): a method element with its
 * properties, in the order they were added.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final Map<String, Object> propiedades = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String nombre, Object valor) {
		propiedades.put(nombre, valor);
		return this;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public Map<String, Object> getPropiedades() {
		return propiedades;
	}
}
