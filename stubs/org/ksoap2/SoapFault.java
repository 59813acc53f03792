// Stand-in for ksoap2 (not served by any registry used by this build): a SOAP Fault answered by
// the service, thrown by SoapSerializationEnvelope.getResponse(). Own code from the app's calls.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {
	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
