package com.taobao.message.orm_common.model.tree;

public class NodeModel {
}
