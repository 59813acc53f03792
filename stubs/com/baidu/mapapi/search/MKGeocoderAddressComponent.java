// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the parts of an address; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String city;
}
