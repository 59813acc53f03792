/*
 * Serializable station record. services is a list of Strings, oilcatas holds OilList_stt entries,
 * round holds nested RoundInfo items, and distance and both coordinates are doubles.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;
import java.util.List;

public class NearbyOilStationInfo implements Serializable {
    public String stationcode;
    public String stationname;
    public List<String> services;
    public List<OilList_stt> oilcatas;
    public double distance;
    public String address;
    public String stationphone;
    public double longitude;
    public double latitude;
    public List<RoundInfo> round;

    public static class RoundInfo implements Serializable {
        public String content;
        public int id;
    }
}
