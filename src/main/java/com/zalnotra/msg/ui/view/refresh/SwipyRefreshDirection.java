package com.zalnotra.msg.ui.view.refresh;

public class SwipyRefreshDirection {
}
