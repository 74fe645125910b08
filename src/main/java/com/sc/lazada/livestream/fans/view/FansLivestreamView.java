/*
 * Interface for the fans livestream page view. On top of the pager-fragment lifecycle callbacks it
 * inherits, it declares setup, live detail and error display, view and like count updates, a
 * follow popup, orientation changes and a per-user animation trigger.
 */
package com.sc.lazada.livestream.fans.view;

import com.sc.lazada.livestream.fans.fragment.IViewPagerFragmentLifecycle;
import com.sc.lazada.livestream.fans.model.FollowVoucherInfo;
import com.taobao.taolive.sdk.model.common.LiveVideoInfo;

public interface FansLivestreamView extends IViewPagerFragmentLifecycle {

  /**
   * init views and data
   */
  void initViews();

  /**
   * 设置直播状态
   */
  void setLiveDetail(LiveVideoInfo liveDetailInfo);

  void updatePageViewNums(long pageViewNums);

  void updateLikeNums(long likes);

  void showFollowPopup(FollowVoucherInfo followVoucherModel, LiveVideoInfo videoInfo);

  void showLiveDetailError(String message);

  void onOrientationChanged(int orientation);

  void showFunnyAnimation(String userId, String action);
}
