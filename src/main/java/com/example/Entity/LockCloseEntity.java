/*
 * Holds the result of closing a lock: a result code and message plus a nested Data record with the
 * figures for one journey. All values, including the numeric-looking ones, are kept as strings, so
 * callers must parse them before doing arithmetic. Each field has a plain getter and setter and no
 * checks, so any value, including null, is accepted unchanged.
 */
package com.example.Entity;

public class LockCloseEntity {

	private String resultCode;
	private String resultMsg;
	/**
	 * Stays null until setData is called.
	 */
	private Data data;

	public void setResultCode(String code) {
		this.resultCode = code;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultMsg(String msg) {
		this.resultMsg = msg;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	/**
	 * An inner, non-static class, so each Data instance is tied to an enclosing LockCloseEntity
	 * and is created through one, for example outer.new Data().
	 */
	public class Data {

		private String journeyID;
		private String time;
		private String carbonEmissions;
		private String calorie;
		private String km;
		private String hf;
		private String point;
		private String money;
		/**
		 * The open_ and close_ pairs hold the values for the journey's opening and closing points,
		 * stored exactly as received.
		 */
		private String open_lng;
		private String open_lat;
		private String close_lng;
		private String close_lat;
		/**
		 * Stored and returned unchanged; nothing here interprets it.
		 */
		private String cmd;

		public void setJourneyID(String journeyID) {
			this.journeyID = journeyID;
		}

		public String getJourneyID() {
			return journeyID;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getTime() {
			return time;
		}

		public void setCarbonEmissions(String carbonEmissions) {
			this.carbonEmissions = carbonEmissions;
		}

		public String getCarbonEmissions() {
			return carbonEmissions;
		}

		public void setCalorie(String calorie) {
			this.calorie = calorie;
		}

		public String getCalorie() {
			return calorie;
		}

		public void setKm(String km) {
			this.km = km;
		}

		public String getKm() {
			return km;
		}

		public void setHf(String hf) {
			this.hf = hf;
		}

		public String getHf() {
			return hf;
		}

		public void setPoint(String point) {
			this.point = point;
		}

		public String getPoint() {
			return point;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getMoney() {
			return money;
		}

		public void setOpen_lng(String open_lng) {
			this.open_lng = open_lng;
		}

		public String getOpen_lng() {
			return open_lng;
		}

		public void setOpen_lat(String open_lat) {
			this.open_lat = open_lat;
		}

		public String getOpen_lat() {
			return open_lat;
		}

		public void setClose_lng(String close_lng) {
			this.close_lng = close_lng;
		}

		public String getClose_lng() {
			return close_lng;
		}

		public void setClose_lat(String close_lat) {
			this.close_lat = close_lat;
		}

		public String getClose_lat() {
			return close_lat;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public String getCmd() {
			return cmd;
		}
	}
}
