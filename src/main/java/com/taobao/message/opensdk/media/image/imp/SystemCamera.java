package com.taobao.message.opensdk.media.image.imp;

public class SystemCamera {
}
