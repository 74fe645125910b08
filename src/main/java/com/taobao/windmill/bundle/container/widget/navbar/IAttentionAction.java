package com.taobao.windmill.bundle.container.widget.navbar;

/**
 * Nav-bar item that favourites (follows) the mini-app.
 */
public interface IAttentionAction {
}
