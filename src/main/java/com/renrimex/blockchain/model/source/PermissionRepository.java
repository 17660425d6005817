/*
 * Passes the new-user permission task completion to a PermissionRemoteSource; unlike the app store
 * and step repositories it has a public constructor, so each instance owns its own remote source.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.source.remote.PermissionRemoteSource;

/**
 * 权限认证
 */
public class PermissionRepository implements PermissionSource {

    private PermissionRemoteSource remoteSource;

    public PermissionRepository() {
        remoteSource = new PermissionRemoteSource();
    }

    @Override
    public void newUserTaskPermissionComplete(String type, GeneralCallback<ResponseResult<Object>> callback) {
        remoteSource.newUserTaskPermissionComplete(type, callback);
    }
}
