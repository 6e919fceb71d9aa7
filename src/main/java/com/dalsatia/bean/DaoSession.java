/*
 * Holds one EnwaveDeviceDao per session, built from a cloned copy of the master's config, so each
 * session keeps its own identity cache of the requested scope type.
 */
package com.dalsatia.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig enwaveDeviceDaoConfig;

    private final EnwaveDeviceDao enwaveDeviceDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions made from the same
        // map.
        enwaveDeviceDaoConfig = daoConfigMap.get(EnwaveDeviceDao.class).clone();

        enwaveDeviceDaoConfig.initIdentityScope(type);

        enwaveDeviceDao = new EnwaveDeviceDao(enwaveDeviceDaoConfig, this);

        registerDao(EnwaveDevice.class, enwaveDeviceDao);

    }

    public void clear() {
        IdentityScope identityScope = enwaveDeviceDaoConfig.getIdentityScope();
        // The scope can be absent, for example with IdentityScopeType.None, and clear then does
        // nothing.
        if (identityScope != null) {
            identityScope.clear();
        }
    }

    public EnwaveDeviceDao getEnwaveDeviceDao() {
        return enwaveDeviceDao;
    }

}
