// Stand-in for Baidu's map search service (a map service that can't be had; no registry serves
// it): the answer of a reverse geocode; a plain stand-in that lets the project's code run.
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents;
}
