/*
 * Declares one call that marks a new-user permission task of the given type complete and answers
 * with a ResponseResult.
 */
package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.ResponseResult;

public interface PermissionSource {
    /**
     * 新手权限任务完成
     */
    void newUserTaskPermissionComplete(String type, GeneralCallback<ResponseResult<Object>> callback);
}
