/*
 * Stand-in for the message SDK's MixInboxHelper (no registry serves it): the mixed inbox of one identity (kept with the sessions here): deleteAll clears the sessions' local data.
 */
package com.taobao.message.ripple.segment.helper;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;

public class MixInboxHelper {
    private final String identifier;

    public MixInboxHelper(String identifier) {
        this.identifier = identifier;
    }

    public void deleteAll(CallContext callContext) {
        DataSourceManager.getInstance().get(SessionDatasource.class, identifier).updateLocalData(callContext);
    }
}
