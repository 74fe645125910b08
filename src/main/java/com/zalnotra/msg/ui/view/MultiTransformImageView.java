package com.zalnotra.msg.ui.view;

public class MultiTransformImageView {
}
