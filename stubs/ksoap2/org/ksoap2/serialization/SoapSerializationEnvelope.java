/*
 * Stand-in for kSOAP2's SoapSerializationEnvelope (see org.ksoap2.SoapEnvelope). With dotNet the
 * properties take the method's namespace, as .NET services expect.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The method's result as a SoapPrimitive; null when the reply held none. */
	public Object getResponse() {
		return bodyIn;
	}
}
