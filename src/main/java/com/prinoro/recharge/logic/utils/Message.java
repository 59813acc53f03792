/*
 * Integer codes for Handler messages, grouped by feature with the hundreds digit marking the
 * group: 1 init, 2 charge, 3 search, 4 main. The name clashes with android.os.Message, so handlers
 * refer to these codes by their full name.
 */
package com.prinoro.recharge.logic.utils;

public class Message {
	public static class Init {
		public static final int NETWORK_NOT_AVAILABLE = 100;
		public static final int SDCARD_NOT_MOUNT = 101;
		public static final int INIT_FINISH = 102;
	}

	/**
	 * SendSearchRequest's handler sends every code except 300 and 301 to defaultError.
	 */
	public static class Search {
		public static final int SEARCH_SUCCESS = 300;
		public static final int SEARCH_ERROR = 301;
		public static final int NETWORK_OR_SERVER_ERROR = 302;
	}

	public static class Charge {
		public static final int CHARGE_SUCCESS = 200;
		public static final int NETWORK_OR_SERVER_ERROR = 201;
		public static final int CONNECTION_TIME_OUT = 202;
		public static final int CONNECTION_ERROR = 203;
		public static final int CHARGE_ERROR = 204;
	}

	public static class Main {
		public static final int CHECK_UPDATE = 401;
	}
}
