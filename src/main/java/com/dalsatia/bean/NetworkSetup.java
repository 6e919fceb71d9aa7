/*
 * Stores Wi‑Fi credentials as rows of an ActiveAndroid table, with static helpers that find a row
 * by SSID. Only SSID and password are columns; registration info, the upgrade flag and the debug
 * value live on the in-memory object and are lost when a row is reloaded. ActiveAndroid must be
 * initialized before the static queries run.
 */
package com.dalsatia.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "NetworkSetup")
public class NetworkSetup extends Model {

    // Persisted Fields

    @Column(name = "SSID")
    public String ssid;

    @Column(name = "PWD")
    public String password;

    // Non-Persisted fields

    private REGINFO registrationInfo;
    private int shouldUpgrade;
    /**
     * Starts at 0 and is never written to the table.
     */
    private int debug = 0;

    /**
     * ActiveAndroid creates rows through this no-argument constructor when it loads query results.
     */
    public NetworkSetup() {
        super();
    }

    public NetworkSetup(String ssid, String pass) {
        super();

        this.ssid = ssid;
        this.password = pass;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the password of the first row whose ssid matches, or an empty string, not null, when
     * no row matches.
     */
    public static String getPasswordBySSID(String ssid) {
        String password = "";
        NetworkSetup networkSetup;
        networkSetup = new Select().from(NetworkSetup.class)
                .where("ssid = ?", ssid).executeSingle();
        if (null != networkSetup) {
            password = networkSetup.getPassword();
        }
        return password;
    }

    /**
     * Finds the first row with this ssid and, if one exists, deletes it from the table before
     * returning true; returns false and changes nothing when no row matches.
     */
    public static boolean isInDB(String ssid) {
        boolean found = false;
        NetworkSetup networkSetup = null;
        networkSetup = new Select().from(NetworkSetup.class)
                .where("ssid = ?", ssid).executeSingle();
        if (null != networkSetup) {
            networkSetup.delete();
            found = true;
        }
        return found;
    }


    public REGINFO getRegistrationInfo() {
        return registrationInfo;
    }

    public void setRegistrationInfo(REGINFO registrationInfo) {
        this.registrationInfo = registrationInfo;
    }

    public int getShouldUpgrade() {
        return shouldUpgrade;
    }

    public void setShouldUpgrade(int shouldUpgrade) {
        this.shouldUpgrade = shouldUpgrade;
    }

    public int getDebug() {
        return debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    @Override
    public String toString() {
        return "NetworkSetup{" +
                "ssid='" + ssid + '\'' +
                ", password='" + password + '\'' +
                ", shouldUpgrade=" + shouldUpgrade +
                ", debug=" + debug +
                ", registrationInfo=" + registrationInfo +
                '}';
    }
}
