package com.dalsatia.bean;

import java.util.Map;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.b.a;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.identityscope.b;
import org.greenrobot.greendao.identityscope.c;

public class DaoSession extends c_2 {

    private final a enwaveDeviceDaoConfig;

    private final EnwaveDeviceDao enwaveDeviceDao;

    public DaoSession(org.greenrobot.greendao.a.a db, IdentityScopeType type,
            Map<Class<? extends a_2<?, ?>>, a> daoConfigMap) {
        super(db);

        enwaveDeviceDaoConfig = daoConfigMap.get(EnwaveDeviceDao.class).a();

        // Set up the identity scope for the requested type
        if (type == IdentityScopeType.None) {
            enwaveDeviceDaoConfig.j = null;
        } else {
            if (type != IdentityScopeType.Session) {
                throw new IllegalArgumentException("Unsupported type: " + type);
            }
            if (enwaveDeviceDaoConfig.h) {
                enwaveDeviceDaoConfig.j = new b<>();
            } else {
                enwaveDeviceDaoConfig.j = new c<>();
            }
        }

        enwaveDeviceDao = new EnwaveDeviceDao(enwaveDeviceDaoConfig, this);

        registerDao(EnwaveDevice.class, enwaveDeviceDao);

    }

    public void clear() {
        org.greenrobot.greendao.identityscope.a identityScope = enwaveDeviceDaoConfig.j;
        if (identityScope != null) {
            identityScope.a();
        }
    }

    public EnwaveDeviceDao getEnwaveDeviceDao() {
        return enwaveDeviceDao;
    }

}
