package com.taobao.qianniu.qap.container.h5;

public class QAPUCNetwork {}
