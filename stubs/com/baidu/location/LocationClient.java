// Stand-in for Baidu's location SDK client (a device service, not served by any registry).
// The older version's home screen only declares a field of this type and locates through Android's
// LocationManager, so no member is called yet.
package com.baidu.location;

public class LocationClient {
}
