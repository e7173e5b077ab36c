/*
 * Gson model pairing a device fingerprint with one log entry under the JSON keys
 * "device_fingerPrint" and "log"; KinesisLogger keeps one instance and replaces its log before
 * each send.
 */
package com.dalmenia.kibana;

import com.dalmenia.kibana.model.DeviceFingerPrint;
import com.dalmenia.kibana.model.KibanaLog;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KibanaMessage {
	
	@SerializedName("device_fingerPrint")
	@Expose
	private DeviceFingerPrint deviceFingerPrint;
	@SerializedName("log")
	@Expose
	private KibanaLog log;

	/**
	 * No args constructor for use in serialization
	 * 
	 */
	public KibanaMessage() {
	}

	public KibanaMessage(DeviceFingerPrint deviceFingerPrint, KibanaLog log) {
		this.deviceFingerPrint = deviceFingerPrint;
		this.log = log;
	}

	/**
	 * 
	 * @return The deviceFingerPrint
	 */
	public DeviceFingerPrint getDeviceFingerPrint() {
		return deviceFingerPrint;
	}

	/**
	 * 
	 * @param deviceFingerPrint
	 *            The device_fingerPrint
	 */
	public void setDeviceFingerPrint(DeviceFingerPrint deviceFingerPrint) {
		this.deviceFingerPrint = deviceFingerPrint;
	}

	/**
	 * Returns this so setters chain, as in new
	 * KibanaMessage().withDeviceFingerPrint(fp).withLog(log).
	 */
	public KibanaMessage withDeviceFingerPrint(
			DeviceFingerPrint deviceFingerPrint) {
		this.deviceFingerPrint = deviceFingerPrint;
		return this;
	}

	/**
	 * 
	 * @return The log
	 */
	public KibanaLog getLog() {
		return log;
	}

	/**
	 * 
	 * @param log
	 *            The log
	 */
	public void setLog(KibanaLog log) {
		this.log = log;
	}

	public KibanaMessage withLog(KibanaLog log) {
		this.log = log;
		return this;
	}

	@Override
	public String toString() {
		// Yields e.g. "com.dalmenia.kibana.KibanaMessage@<hex identity
		// hash>[deviceFingerPrint=<null>,log=<null>]".
		StringBuilder sb = new StringBuilder();
		sb.append(KibanaMessage.class.getName()).append('@')
				.append(Integer.toHexString(System.identityHashCode(this)))
				.append('[');
		sb.append("deviceFingerPrint");
		sb.append('=');
		sb.append(((this.deviceFingerPrint == null) ? "<null>"
				: this.deviceFingerPrint));
		sb.append(',');
		sb.append("log");
		sb.append('=');
		sb.append(((this.log == null) ? "<null>" : this.log));
		sb.append(',');
		// Every field is followed by a comma, so the last one is turned into the closing bracket.
		if (sb.charAt((sb.length() - 1)) == ',') {
			sb.setCharAt((sb.length() - 1), ']');
		} else {
			sb.append(']');
		}
		return sb.toString();
	}

}
