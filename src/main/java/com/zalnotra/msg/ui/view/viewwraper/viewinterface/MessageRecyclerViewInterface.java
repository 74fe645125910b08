package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

public interface MessageRecyclerViewInterface {
}
