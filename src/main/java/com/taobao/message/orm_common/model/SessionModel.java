package com.taobao.message.orm_common.model;

public class SessionModel {
}
