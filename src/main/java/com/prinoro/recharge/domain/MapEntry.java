/*
 * Serializable, as are its nested OilStationCodeEntry, OilPrEntry and SaleMessageEntry, so the
 * whole graph serializes together. oilStationCodeEntry may be null, and OilStationsAdapter checks
 * for that.
 */
package com.prinoro.recharge.domain;

import java.io.Serializable;

/** 加油站 */
public class MapEntry implements Serializable {
	public String distance, stationName, posx, posy, address, oilNo, provinceCompany, cityCompany, localName,
			landmark, rechargeStation, openingTime, closingTime, OilStationCode, StationPhone;
	public String RoundJingDian, RoundBBQ, RoundStayRoom, RoundBank, TollStation;
	public String isFreeWater, isCaChe, isWC, isWeixiuJiJiu, isFood, isFreeBoiledWater, OtherServices, IsSelfHelp;
	public OilStationCodeEntry oilStationCodeEntry;
}
