package com.taobao.windmill.bundle.container.widget.navbar;

/**
 * Nav-bar item that returns to the mini-app home.
 */
public interface IHomeAction {
}
