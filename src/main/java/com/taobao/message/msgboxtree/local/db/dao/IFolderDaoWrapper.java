package com.taobao.message.msgboxtree.local.db.dao;

public interface IFolderDaoWrapper {
}
