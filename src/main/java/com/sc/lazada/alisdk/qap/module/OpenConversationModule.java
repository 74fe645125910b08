package com.sc.lazada.alisdk.qap.module;

public class OpenConversationModule {}
