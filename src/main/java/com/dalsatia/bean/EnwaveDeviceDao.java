/*
 * Maps EnwaveDevice objects to rows of the ENWAVE_DEVICE table for greenDAO. Each column in
 * Properties has an ordinal that is also its cursor offset, and its bind position is that ordinal
 * plus one. Writes go through bindValues, which reads most values via the entity getters, so the
 * derived device, group and root ids are what gets stored. Reads either build a new entity with
 * the 20-argument constructor or refresh an existing one through its setters, where call order
 * decides which value wins. After an insert the generated row id is written back into the entity.
 */
package com.dalsatia.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ENWAVE_DEVICE".
 */
public class EnwaveDeviceDao extends AbstractDao<EnwaveDevice, Long> {

    public static final String TABLENAME = "ENWAVE_DEVICE";

    /**
     * Properties of entity EnwaveDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 19 must match the column order in createTable, the offsets in both
         * readEntity methods and, plus one, the bind positions in both bindValues methods; a new
         * column has to be added in every one of these places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Manufacturer = new Property(1, String.class, "manufacturer", false, "MANUFACTURER");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property TypeName = new Property(3, String.class, "typeName", false, "TYPE_NAME");
        public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
        public final static Property DeviceId = new Property(5, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property TimerInfo = new Property(7, String.class, "timerInfo", false, "TIMER_INFO");
        /**
         * Primitive fields map to NOT NULL columns, and readEntity reads them with no null check.
         */
        public final static Property Timer = new Property(8, long.class, "timer", false, "TIMER");
        public final static Property Version = new Property(9, String.class, "version", false, "VERSION");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as true for any nonzero value.
         */
        public final static Property IsOnline = new Property(10, boolean.class, "isOnline", false, "IS_ONLINE");
        public final static Property IpAddress = new Property(11, int.class, "ipAddress", false, "IP_ADDRESS");
        /**
         * These columns receive the values getGroupId and getRootId derive from the device id, not
         * the entity's groupId and rootId fields.
         */
        public final static Property GroupId = new Property(12, String.class, "groupId", false, "GROUP_ID");
        public final static Property MemberMac = new Property(13, String.class, "memberMac", false, "MEMBER_MAC");
        public final static Property RootId = new Property(14, String.class, "rootId", false, "ROOT_ID");
        public final static Property MeshNum = new Property(15, int.class, "meshNum", false, "MESH_NUM");
        public final static Property IsGroup = new Property(16, boolean.class, "isGroup", false, "IS_GROUP");
        public final static Property IsLast = new Property(17, boolean.class, "isLast", false, "IS_LAST");
        public final static Property Operable = new Property(18, boolean.class, "operable", false, "OPERABLE");
        public final static Property VainCount = new Property(19, int.class, "vainCount", false, "VAIN_COUNT");
    }


    public EnwaveDeviceDao(DaoConfig config) {
        super(config);
    }

    public EnwaveDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists. AUTOINCREMENT
        // on _id makes SQLite never reuse the id of a deleted row.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ENWAVE_DEVICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MANUFACTURER\" TEXT," + // 1: manufacturer
                "\"TYPE\" TEXT," + // 2: type
                "\"TYPE_NAME\" TEXT," + // 3: typeName
                "\"USER_ID\" TEXT," + // 4: userId
                "\"DEVICE_ID\" TEXT," + // 5: deviceId
                "\"NAME\" TEXT," + // 6: name
                "\"TIMER_INFO\" TEXT," + // 7: timerInfo
                "\"TIMER\" INTEGER NOT NULL ," + // 8: timer
                "\"VERSION\" TEXT," + // 9: version
                "\"IS_ONLINE\" INTEGER NOT NULL ," + // 10: isOnline
                "\"IP_ADDRESS\" INTEGER NOT NULL ," + // 11: ipAddress
                "\"GROUP_ID\" TEXT," + // 12: groupId
                "\"MEMBER_MAC\" TEXT," + // 13: memberMac
                "\"ROOT_ID\" TEXT," + // 14: rootId
                "\"MESH_NUM\" INTEGER NOT NULL ," + // 15: meshNum
                "\"IS_GROUP\" INTEGER NOT NULL ," + // 16: isGroup
                "\"IS_LAST\" INTEGER NOT NULL ," + // 17: isLast
                "\"OPERABLE\" INTEGER NOT NULL ," + // 18: operable
                "\"VAIN_COUNT\" INTEGER NOT NULL );"); // 19: vainCount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ENWAVE_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EnwaveDevice entity) {
        // Statements are reused from one entity to the next, so old bindings are cleared first;
        // any null field below is then skipped and binds as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Position 1 is _id; when the id is null it stays NULL, and SQLite assigns a new key
            // on insert.
            stmt.bindLong(1, id);
        }

        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(2, manufacturer);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        // Reads the protected field directly, which the shared package allows.
        String typeName = entity.typeName;
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        // Values come from getters, so derived forms are stored. deviceId is colon-free and
        // groupId/rootId are computed from deviceId. typeName is the field, without the "Type:"
        // that its getter adds for display, so a reload does not add it again.
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String timerInfo = entity.getTimerInfo();
        if (timerInfo != null) {
            stmt.bindString(8, timerInfo);
        }
        // Primitive values are bound unconditionally, so these columns never receive NULL.
        stmt.bindLong(9, entity.getTimer());
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(10, version);
        }

        // True becomes 1 and false 0.
        stmt.bindLong(11, entity.getIsOnline() ? 1L : 0L);
        stmt.bindLong(12, entity.getIpAddress());

        // A device id without a dash yields null here, so GROUP_ID is stored as NULL, while
        // ROOT_ID below then receives the whole device id.
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(13, groupId);
        }

        String memberMac = entity.getMemberMac();
        if (memberMac != null) {
            stmt.bindString(14, memberMac);
        }

        String rootId = entity.getRootId();
        if (rootId != null) {
            stmt.bindString(15, rootId);
        }

        // Stored as the field holds it; it is not recounted from memberMac here.
        stmt.bindLong(16, entity.getMeshNum());
        stmt.bindLong(17, entity.getIsGroup() ? 1L : 0L);
        stmt.bindLong(18, entity.getIsLast() ? 1L : 0L);
        stmt.bindLong(19, entity.getOperable() ? 1L : 0L);
        stmt.bindLong(20, entity.getVainCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EnwaveDevice entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(2, manufacturer);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String typeName = entity.typeName;
        if (typeName != null) {
            stmt.bindString(4, typeName);
        }
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(5, userId);
        }

        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(6, deviceId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String timerInfo = entity.getTimerInfo();
        if (timerInfo != null) {
            stmt.bindString(8, timerInfo);
        }
        stmt.bindLong(9, entity.getTimer());
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(10, version);
        }

        stmt.bindLong(11, entity.getIsOnline() ? 1L : 0L);
        stmt.bindLong(12, entity.getIpAddress());

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(13, groupId);
        }

        String memberMac = entity.getMemberMac();
        if (memberMac != null) {
            stmt.bindString(14, memberMac);
        }

        String rootId = entity.getRootId();
        if (rootId != null) {
            stmt.bindString(15, rootId);
        }

        stmt.bindLong(16, entity.getMeshNum());
        stmt.bindLong(17, entity.getIsGroup() ? 1L : 0L);
        stmt.bindLong(18, entity.getIsLast() ? 1L : 0L);
        stmt.bindLong(19, entity.getOperable() ? 1L : 0L);
        stmt.bindLong(20, entity.getVainCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 at the given offset holds _id; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EnwaveDevice readEntity(Cursor cursor, int offset) {

        // Builds through the constructor rather than the setters, so the stored values are kept as
        // they are: DEVICE_ID is not prefixed again, TYPE_NAME is not replaced by LIGHT_TYPE's
        // name, MESH_NUM is not recounted and no change notifications fire. Every column index is
        // shifted by offset.
        EnwaveDevice entity = new EnwaveDevice(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // manufacturer
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // timerInfo
                cursor.getLong(offset + 8), // timer
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // version
                cursor.getShort(offset + 10) != 0, // isOnline
                cursor.getInt(offset + 11), // ipAddress
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // groupId
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // memberMac
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // rootId
                cursor.getInt(offset + 15), // meshNum
                cursor.getShort(offset + 16) != 0, // isGroup
                cursor.getShort(offset + 17) != 0, // isLast
                cursor.getShort(offset + 18) != 0, // operable
                cursor.getInt(offset + 19) // vainCount
        );

        return entity;

    }

    @Override
    public void readEntity(Cursor cursor, EnwaveDevice entity, int offset) {

        // Refreshes an existing entity through its setters, so their side effects run and the
        // order of calls matters; each derived value is set before the stored value that replaces
        // it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)); // id
        // Set before the device id because setDeviceId prefixes the manufacturer field when the id
        // lacks Constant.USER_S_MANUFACTURER.
        entity.setManufacturer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)); // manufacturer
        // setType may mark the entity as a group and rewrites typeName from LIGHT_TYPE; the stored
        // type name and the IS_GROUP flag are applied after it.
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2)); // type
        // Replaces the name setType just derived with the stored one.
        entity.setTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)); // typeName

        entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)); // userId
        // setDeviceId adds the manufacturer prefix when the stored id lacks the constant, so the
        // loaded id can differ from the column.
        entity.setDeviceId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)); // deviceId
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6)); // name
        // setTimer rebuilds timerInfo from the time zone, which has no column, so the stored
        // timerInfo is set after it.
        entity.setTimer(cursor.getLong(offset + 8));
        entity.setTimerInfo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7)); // timerInfo
        entity.setVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9)); // version
        // Goes through setIsOnline, so bound views are notified of the loaded state.
        entity.setIsOnline(cursor.getShort(offset + 10) != 0); // isOnline
        entity.setIpAddress(cursor.getInt(offset + 11)); // ipAddress
        // Loaded into the fields, although getGroupId and getRootId ignore them and derive from
        // the device id.
        entity.setGroupId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12)); // groupId
        // setMemberMac recounts meshNum from the list; the MESH_NUM column set next then replaces
        // that count.
        entity.setMemberMac(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13)); // memberMac
        entity.setRootId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14)); // rootId
        entity.setMeshNum(cursor.getInt(offset + 15)); // meshNum
        // Applied after setType, so the stored flag replaces any group marking that setType made.
        entity.setIsGroup(cursor.getShort(offset + 16) != 0); // isGroup
        entity.setIsLast(cursor.getShort(offset + 17) != 0); // isLast
        entity.setOperable(cursor.getShort(offset + 18) != 0); // operable
        entity.setVainCount(cursor.getInt(offset + 19)); // vainCount
    }

    @Override
    protected final Long updateKeyAfterInsert(EnwaveDevice entity, long rowId) {
        // greenDAO calls this after an insert so the entity holds its new key and later updates
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EnwaveDevice entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EnwaveDevice entity) {
        // An entity with a null id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update for this entity type.
        return true;
    }

}
