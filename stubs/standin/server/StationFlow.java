// Stand-in for the app's backend server, which cannot be had: used only for local runs and tests.
// Stations: the nearby list around a position, nearest first, a page at a time, with each
// station's distance computed from the coordinates. Guns (gun number -> oil id) stay on the server.
package standin.server;

import static standin.server.StandInServer.rows;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class StationFlow {
    private static final double EARTH_RADIUS = 6378137;
    final JsonArray stations = StandInServer.load("stations.json").getAsJsonArray();

    static StationFlow register(StandInServer s) {
        StationFlow f = new StationFlow();
        s.route("/webapi/gas/getNearbyGasStationPageList", false, f::nearby);
        return f;
    }

    /** The station with this code, or null. */
    JsonObject station(String code) {
        for (JsonElement e : stations) {
            if (e.getAsJsonObject().get("stationcode").getAsString().equals(code)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    /** longitude, latitude, pagenum (from 1), pagesize. */
    private JsonObject nearby(Map<String, String> p) {
        final double lng = Double.parseDouble(p.get("longitude")), lat = Double.parseDouble(p.get("latitude"));
        int page = Integer.parseInt(p.get("pagenum")), size = Integer.parseInt(p.get("pagesize"));
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        for (JsonElement e : stations) {
            JsonObject st = e.getAsJsonObject().deepCopy();
            st.remove("guns");
            st.addProperty("distance", Math.round(distance(lat, lng, st.get("latitude").getAsDouble(), st.get("longitude").getAsDouble())));
            sorted.add(st);
        }
        sorted.sort(Comparator.comparingDouble(st -> st.get("distance").getAsDouble()));
        JsonArray rows = new JsonArray();
        for (JsonObject st : StandInServer.pageOf(sorted, page, size)) rows.add(st);
        return rows(rows);
    }
}
