package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.List;

/**
 * Told of the messages a data provider has just shown.
 */
public interface IDataProviderHook {
    void onDataShown(List<MessageDO> messages);
}
