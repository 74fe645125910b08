package com.taobao.qianniu.qap.container;

public abstract class AbsContainer implements IQAPContainer {}
