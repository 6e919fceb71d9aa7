/*
 * Plain holder for a device id and two integer state values. A no-argument constructor allows
 * filling through setters, and toString prints all three fields.
 */
package com.quanorex.enwavesmart.Bean;

public class DeviceState
{

	private String deviceId;
	private int state1;
	private int state2;

	public DeviceState() {

	}

	public DeviceState(String deviceId, int state1, int state2) {
		this.deviceId = deviceId;
		this.state1 = state1;
		this.state2 = state2;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getState1() {
		return state1;
	}

	public void setState1(int state1) {
		this.state1 = state1;
	}

	public int getState2() {
		return state2;
	}

	public void setState2(int state2) {
		this.state2 = state2;
	}

	@Override
	public String toString() {
		return "DeviceState{" +
				"deviceId='" + deviceId + '\'' +
				", state1=" + state1 +
				", state2=" + state2 +
				'}';
	}
}
