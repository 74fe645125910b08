package com.zalnotra.msg.ui.view;

public class MultiTransformImgPositionController {
}
