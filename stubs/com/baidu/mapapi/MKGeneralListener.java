// Stand-in for Baidu's map SDK (a map renderer and service that can't be had; no registry serves
// it): the type of the listener handed to BMapManager.init. The stand-in reports nothing to it; a
// plain stand-in that lets the project's code run.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
