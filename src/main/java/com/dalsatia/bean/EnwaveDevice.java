/*
 * Holds one light or light group as an observable data-binding model that can also be serialized
 * and stored through greenDAO. Several setters derive other state: setType sets the group flag and
 * the type name, setMemberMac recounts members, and setTimer rebuilds the timer text, with most of
 * them notifying bound views through BR ids. getDeviceId, getGroupId and getRootId all work from
 * the device id rather than their own fields, so the DAO stores values derived from it. The static
 * methods pass insert, update and query calls to the session's EnwaveDeviceDao. Callers must set
 * the manufacturer before the device id and the time zone before the timer.
 */
package com.dalsatia.bean;

import android.databinding.BaseObservable;

import com.dalsatia.BR;
import com.dalsatia.common.Constant;
import com.dalsatia.enums.LIGHT_TYPE;
import com.dalsatia.util.DataUtil;

import java.io.Serializable;
import java.util.List;


public class EnwaveDevice extends BaseObservable implements Serializable {
    /**
     * Java serialization compares this value, so changing it makes previously serialized instances
     * fail to deserialize.
     */
    protected final static long serialVersionUID = 1234L;
    /**
     * Null until the DAO inserts the entity; the DAO then writes the new row id back here.
     */
    protected Long id;

    /**
     * 厂商
     */
    protected String manufacturer = Constant.USER_S_MANUFACTURER;

    /**
     * 设备的类型 如 silver
     */
    protected String type;

    /**
     * 设备类型名
     */
    protected String typeName;

    protected String userId;

    /**
     * 设备编号
     */
    protected String deviceId;

    /**
     * * 设备的名字，如office light
     */
    protected String name;
    /**
     * 定时时间描述
     */
    protected String timerInfo;

    /**
     * 定时的时间值
     */
    protected long timer;

    /**
     * 设备的时区名字
     */
    protected String timeZone;
    /**
     * 版本号
     */
    protected String version;

    /**
     * 灯光是否on or off
     */
    protected boolean isOn;


    protected boolean isOnline;

    /**
     * 设备的IP地址
     */
    protected int ipAddress;
    /**
     * 群组编号
     */
    protected String groupId;
    /**
     * 设备/群的mac 逗号分隔
     */
    protected String memberMac;

    /**
     * 主节点ID
     */
     protected String rootId;

    /**
     * 成员数量
     */
    protected int meshNum;

    /**
     * 此设备是否为群组
     */
    protected boolean isGroup;
    /**
     * 是否是列表中最后一个元素
     */
    protected boolean isLast;

    /**
     * Starts true only for objects from the no-argument constructor; both other constructors take
     * it as an argument.
     */
    protected boolean operable = true;

    /**
     * 设备连续失败的次数
     */
    protected int vainCount;

    /**
     * Assigns fields directly, so no setter logic runs: deviceId is not prefixed, meshNum is not
     * counted from memberMac, nothing is notified, and timerInfo, groupId, rootId, timeZone and
     * isOn keep their defaults.
     */
    public EnwaveDevice(Long id, String manufacturer, String type, String deviceId,
            String name, String userId, int ipAddress, boolean isOnline,
            int meshNum, String version, boolean isLast, boolean operable,
            int vainCount, boolean isGroup, String memberMac, long timer,
                        String typeName) {
        this.id = id;
        this.manufacturer = manufacturer;
        this.type = type;
        this.deviceId = deviceId;
        this.name = name;
        this.userId = userId;
        this.ipAddress = ipAddress;
        this.isOnline = isOnline;
        this.meshNum = meshNum;
        this.version = version;
        this.isLast = isLast;
        this.operable = operable;
        this.vainCount = vainCount;
        this.isGroup = isGroup;
        this.memberMac = memberMac;
        this.timer = timer;
        this.typeName = typeName;
    }

    /**
     * Takes every persisted column in table order, which is how EnwaveDeviceDao.readEntity builds
     * rows; stored deviceId, typeName, timerInfo and meshNum are kept exactly, while timeZone and
     * isOn have no column and stay at their defaults.
     */
    public EnwaveDevice(Long id, String manufacturer, String type,
            String typeName, String userId, String deviceId, String name,
            String timerInfo, long timer, String version, boolean isOnline,
            int ipAddress, String groupId, String memberMac, String rootId,
            int meshNum, boolean isGroup, boolean isLast, boolean operable,
            int vainCount) {
        this.id = id;
        this.manufacturer = manufacturer;
        this.type = type;
        this.typeName = typeName;
        this.userId = userId;
        this.deviceId = deviceId;
        this.name = name;
        this.timerInfo = timerInfo;
        this.timer = timer;
        this.version = version;
        this.isOnline = isOnline;
        this.ipAddress = ipAddress;
        this.groupId = groupId;
        this.memberMac = memberMac;
        this.rootId = rootId;
        this.meshNum = meshNum;
        this.isGroup = isGroup;
        this.isLast = isLast;
        this.operable = operable;
        this.vainCount = vainCount;
    }

    /**
     * 默认的构造器
     */
    public EnwaveDevice() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getType() {
        return type;
    }

    /**
     * Marks the device a group only when the type is exactly "group" and never clears the flag for
     * other types; it then replaces typeName with LIGHT_TYPE's name for the type. A null type
     * throws NullPointerException at the equals call.
     */
    public void setType(String type) {
        this.type = type;
        if (type.equals("group") ){
            setIsGroup(true);
        }
        // The group flag goes through setIsGroup, which sends no notification, while setTypeName
        // notifies BR.typeName.
        setTypeName(LIGHT_TYPE.getTypeName(type));
    }

    /**
     * Strips every colon and writes the result back to the field, so reading changes the object:
     * "AA:BB:CC" becomes "AABBCC". The DAO binds this getter, so stored ids are colon-free.
     */
    public String getDeviceId() {
        // 去掉deviceId中的冒号
        if (deviceId != null && deviceId.contains(":")){
            deviceId = deviceId.replace(":", "");
        }

        return deviceId;
    }

    /**
     * Prefixes the current manufacturer field unless the id already contains
     * Constant.USER_S_MANUFACTURER. The test uses the constant, not the field, so an id containing
     * the constant is kept as is whatever the manufacturer. A null id throws NullPointerException.
     */
    public void setDeviceId(String deviceId) {

        if(!deviceId.contains(Constant.USER_S_MANUFACTURER)){
            this.deviceId = manufacturer +deviceId;
        }else{
            this.deviceId =deviceId;
        }
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
        notifyPropertyChanged(BR.on);
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public boolean isLast() {
        return isLast;
    }

    /**
     * Notifies BR.last; setIsLast writes the same field without notifying, so bound views only
     * refresh through this one.
     */
    public void setLast(boolean last) {
        isLast = last;
        notifyPropertyChanged(BR.last);
    }


    public int getMeshNum() {
        return meshNum;
    }

    public void setMeshNum(int meshNum) {
        this.meshNum = meshNum;
        notifyPropertyChanged(BR.meshNum);
    }





    /**
     * 以下为greendao相关的静态方法
     */
    public static void insert(DaoSession session, EnwaveDevice device) {
        // The DAO writes the generated row id back into device after the insert.
        session.getEnwaveDeviceDao().insert(device);
    }

    public static void insertUserList(DaoSession session, List<EnwaveDevice> devices) {
        // Null or empty lists do nothing; otherwise insertInTx writes all devices in one
        // transaction.
        if (devices != null && !devices.isEmpty()) {
            session.getEnwaveDeviceDao().insertInTx(devices);
        }
    }


    public static void update(DaoSession session, EnwaveDevice device) {
        session.getEnwaveDeviceDao().update(device);
    }

    public static List<EnwaveDevice> queryAll(DaoSession session ) {
        return session.getEnwaveDeviceDao().queryBuilder().build().list();
    }

    /**
     * Matches the stored DEVICE_ID, which is colon-free, so pass the id without colons. greenDAO's
     * unique() returns null when no row matches and throws when more than one does.
     */
    public static EnwaveDevice queryBydeviceId(DaoSession session, String deviceId) {
        return session.getEnwaveDeviceDao().queryBuilder().where(EnwaveDeviceDao.Properties.DeviceId.eq(deviceId)).build().unique();
    }

    public boolean getIsLast() {
        return this.isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }


    public boolean getIsOnline() {
        return this.isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
        notifyPropertyChanged(BR.isOnline);

    }

    public boolean isOperable() {
        return operable;
    }

    public void setOperable(boolean operable) {
        this.operable = operable;
    }

    public int getVainCount() {
        return vainCount;
    }

    /**
     * Counts consecutive failures with no upper bound here; resetVainCount returns it to zero.
     */
    public void increVainCount(){
        vainCount++;
    }

    public void resetVainCount(){
        vainCount = 0;
    }

    public boolean getOperable() {
        return this.operable;
    }

    public void setVainCount(int vainCount) {
        this.vainCount = vainCount;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Notifies BR.group; setIsGroup, which setType uses, changes the same field silently.
     */
    public void setGroup(boolean group) {
        isGroup = group;
        notifyPropertyChanged(BR.group);
    }

    public String getMemberMac() {
        return memberMac;
    }

    /**
     * Recounts meshNum from the comma-separated list: "a,b,c" gives 3 and a value without commas
     * gives 1. A value DataUtil.isStrValid rejects leaves meshNum unchanged. Java's split drops
     * trailing empty pieces, so "a,b," counts 2.
     */
    public void setMemberMac(String memberMac) {
        this.memberMac = memberMac;
        if (DataUtil.isStrValid(memberMac)) {
            if (memberMac.contains(",")) {
                setMeshNum(memberMac.split(",").length);
            } else {
                setMeshNum(1);
            }
        }
    }
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getIsGroup() {
        return this.isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    /**
     * Ignores the groupId field and returns the part of the colon-free device id before the first
     * dash, so "G1-R2" gives "G1"; without a dash it returns null.
     */
    public String getGroupId() {
        String deviceId = getDeviceId();
        if (DataUtil.isStrValid(deviceId) && deviceId.contains("-")) {
            return deviceId.split("-")[0];
        }
        return null;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Ignores the rootId field and returns the second dash-separated piece, so "G1-R2-X" gives
     * "R2"; without a dash the whole device id comes back.
     */
    public String getRootId() {
        String deviceId = getDeviceId();
        if (DataUtil.isStrValid(deviceId) && deviceId.contains("-")) {
            return deviceId.split("-")[1];
        }
        return deviceId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public long getTimer() {
        return timer;
    }

    /**
     * Builds the text from the current timeZone, so a zone set afterwards is not shown. A positive
     * timer gives "turn off at <time>(<zone>).", and zero or less gives "No timer set.". A null
     * zone prints as "null". BR.timerInfo is notified before BR.timer.
     */
    public void setTimer(long timer) {
        this.timer = timer;
        String timerInfo;
        if (timer > 0) {
            timerInfo = "turn off at " + DataUtil.getInstance().formatTimeOfDay(timer) +"("+ getTimeZone() +")"+ ".";
        } else {
            timerInfo = "No timer set.";
        }
        setTimerInfo(timerInfo);
        notifyPropertyChanged(BR.timer);
    }

    /**
     * Always adds the "Type:" prefix; the DAO persists the field without it.
     */
    public String getTypeName() {
        return "Type:"+typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
        notifyPropertyChanged(BR.typeName);
    }

    public int getTypeNum() {
        return LIGHT_TYPE.getCode(getType());
    }

    public String getTimerInfo() {
        return timerInfo;
    }

    public void setTimerInfo(String timerInfo) {
        this.timerInfo = timerInfo;
        notifyPropertyChanged(BR.timerInfo);
    }


    @Override
    public String toString() {
        return "EnwaveDevice{" +
                "id=" + id +
                ", manufacturer='" + manufacturer + '\'' +
                ", type='" + type + '\'' +
                ", typeName='" + typeName + '\'' +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", name='" + name + '\'' +
                ", timerInfo='" + timerInfo + '\'' +
                ", timer=" + timer +
                ", timeZone='" + timeZone + '\'' +
                ", version='" + version + '\'' +
                ", isOn=" + isOn +
                ", isOnline=" + isOnline +
                ", ipAddress=" + ipAddress +
                ", groupId='" + groupId + '\'' +
                ", memberMac='" + memberMac + '\'' +
                ", rootId='" + rootId + '\'' +
                ", meshNum=" + meshNum +
                ", isGroup=" + isGroup +
                ", isLast=" + isLast +
                ", operable=" + operable +
                ", vainCount=" + vainCount +
                '}';
    }
}
