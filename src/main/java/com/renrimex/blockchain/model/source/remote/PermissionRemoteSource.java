package com.renrimex.blockchain.model.source.remote;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.ResponseResult;
import com.renrimex.blockchain.model.source.CommonSource;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.PermissionSource;
import com.renrimex.common.arch.http.HttpRequestManager;

/**
 * Only code 1000 counts as success; the whole result is handed on.
 */
public class PermissionRemoteSource implements PermissionSource {

  @Override
  public void newUserTaskPermissionComplete(String type, GeneralCallback<ResponseResult<Object>> callback) {
    HttpRequestManager.POST(Config.SERVER_URLS.NEW_USER_TASK_PERMISSION_COMPLETE.suffix)
        .baseUrl(Config.SERVER_URLS.NEW_USER_TASK_PERMISSION_COMPLETE.baseUrl)
        .addParam("guid", CommonSource.getGuid())
        .addParam("type", type)
        .setHttpCache(false)
        .request(new WholeCallback<ResponseResult<Object>>(callback) {});
  }
}
