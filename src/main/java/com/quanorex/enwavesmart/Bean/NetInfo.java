/*
 * Network entry for data binding. setName and setChose notify bound views through the generated BR
 * ids, while password, encryption and IP address change without notifying. It is Serializable, so
 * whole entries can be written out as one object.
 */
package com.quanorex.enwavesmart.Bean;

import android.databinding.BaseObservable;

import com.dalsatia.BR;

import java.io.Serializable;

public class NetInfo extends BaseObservable implements Serializable {
	private String name;
	private String password;
	private String encryption;
	private int ipAddress;
	private boolean isChose;


	public NetInfo(String name, String encryption, boolean isChose) {
		this.name = name;
		this.encryption = encryption;
		this.isChose = isChose;
	}

	public NetInfo() {
	}

	public NetInfo(String name) {
		this.name = name;
	}

	/**
	 * Returns an empty string instead of null, so bound views never see a null name.
	 */
	public String getName() {
		return name == null ? "" : name;
	}

	public boolean isChose() {
		return isChose;
	}


	public void setName(String name) {
		this.name = name;
		notifyPropertyChanged(BR.name);
	}

	public void setChose(boolean chose) {
		isChose = chose;
		notifyPropertyChanged(BR.chose);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEncryption() {
		return encryption;
	}

	public void setEncryption(String encryption) {
		this.encryption = encryption;
	}

	public int getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(int ipAddress) {
		this.ipAddress = ipAddress;
	}


	@Override
	public String toString() {
		return "NetInfo{" +
				"name='" + name + '\'' +
				", password='" + password + '\'' +
				", encryption='" + encryption + '\'' +
				", ipAddress=" + ipAddress +
				", isChose=" + isChose +
				'}';
	}
}
