// Stand-in for ksoap2 (not served by any registry used by this build): a simple value of a SOAP
// answer, as text. Own code from the app's calls.
package org.ksoap2.serialization;

public class SoapPrimitive {
	private final String name, value;

	public SoapPrimitive(String namespace, String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return value;
	}
}
