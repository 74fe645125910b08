package com.sc.lazada.workbench;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.component.TrackingConstants;
import com.sc.lazada.component.WorkbenchManager;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.livestream.LivestreamActivity;
import com.sc.lazada.livestream.LivestreamManager;
import com.sc.lazada.livestream.powermsg.PowerMessageService;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.component.IComponentService;
import com.sc.lazada.platform.service.message.INoticeService;
import com.sc.lazada.platform.service.plugin.IPluginService;
import com.sc.lazada.workbench.binding.BindingPhoneDialog;
import com.sc.lazada.workbench.main.IWorkbenchCallback;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

public class FragmentWorkbench extends AbsBaseFragment implements View.OnClickListener,
        ILocalEventCallback, IWorkbenchCallback {
    private static final String TAG = FragmentWorkbench.class.getSimpleName();

    private WorkbenchBlockManager mManager;
    private CoPullToRefreshView mPull;
    private View rootView;
    private boolean mCanrefresh;

    private RelativeLayout mLivestreamView;
    private ImageView mViewForDrag;
    private FrameLayout mVideoContainer;
    private ImageView mVideoCloseBtn;
    private LivestreamManager mLivestreamManager;

    /**
     * True unless the arguments set param_show_rurial. With no arguments it stays false.
     */
    private boolean canShowDialog = false;

    private BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();

    /**
     * Calls getInstance only for its side effect of creating the singleton; the returned instance
     * is discarded.
     */
    public FragmentWorkbench() {
        PowerMessageService.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LazadaLog.debug(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        mManager = new WorkbenchBlockManager(getContext(), this, this);
        IComponentService componentService = ServiceManager.getInstance().getService(IComponentService.class);
        // Without the component service, the manager gets no blocks from this call.
        if (componentService  != null) {
            mManager.setBlocks(componentService.getWorkbenchBlocks(getContext(), this));
        }
        LocalEventBus.getInstance().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            canShowDialog = !bundle.getBoolean("param_show_rurial");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LazadaLog.debug(TAG, "onCreateView()");
        // The view is inflated once and reused. It must be detached from its old parent before
        // being returned, since a view can have only one parent. The listeners and the delayed
        // livestream fetch are therefore set up only on the first call.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.workbench_main_layout, container, false);
        mPull = (CoPullToRefreshView) rootView.findViewById(R.id.workbench_pull);
        mPull.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullUp() {
                // do nothing
            }

            @Override
            public void onPullDown() {
                // Ignores pulls while an earlier refresh is still running; onFinishAllNetjob
                // reopens the gate.
                if (mCanrefresh) {
                    mCanrefresh = false;
                    WorkbenchManager.getInstance().loadLayout();
                    if (WorkbenchManager.getInstance().getConfig() == null) {
                        mManager.refresh(16);
                    }
                    IPluginService pluginService = ServiceManager.getInstance().getService(IPluginService.class);
                    if (pluginService != null) {
                        pluginService.loadOfflinePackage();
                    }
                    // Skips the livestream fetch while a video is already playing.
                    // mLivestreamManager is assigned further down in onCreateView, before any pull
                    // can happen.
                    if (!mLivestreamManager.isVideoStarted()) {
                        mLivestreamManager.fetchLivestreamInfo();
                    }
                }
            }
        });
        mPull.setEnableFooter(false);
        mPull.setEnableHeader(true);
        mManager.attachToView(inflater, rootView);
        // Opened before the first refresh, which does not go through the pull listener.
        mCanrefresh = true;
        mManager.refresh();

        mLivestreamView = (RelativeLayout) rootView.findViewById(R.id.livestream_view);
        mViewForDrag = (ImageView) rootView.findViewById(R.id.view_for_drag);
        mViewForDrag.setOnTouchListener(new View.OnTouchListener() {
            // The offsets keep the grab point fixed under the finger. For example, view x=100 and
            // finger rawX=150 give offsetX=-50, so moving the finger to 200 places the view at
            // 150.
            float offsetX, offsetY;
            float downRawX, downRawY;
            boolean moved = false;
            int lastAction;
            private static final int MIN_DISTANCE = 10;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final View relateView = mLivestreamView;

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        offsetX = relateView.getX() - event.getRawX();
                        offsetY = relateView.getY() - event.getRawY();
                        lastAction = MotionEvent.ACTION_DOWN;
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!moved) {
                            float xDistance = Math.abs(event.getRawX() - downRawX);
                            float yDistance = Math.abs(event.getRawY() - downRawY);
                            // Once the finger passes 10 px on either axis the gesture counts as a
                            // drag, and moved stays true until the next down or up.
                            if (xDistance > MIN_DISTANCE || yDistance > MIN_DISTANCE) {
                                moved = true;
                            }
                        }
                        // The view follows the finger even under the threshold; whether it was a
                        // tap is decided only on up.
                        relateView.setX(event.getRawX() + offsetX);
                        relateView.setY(event.getRawY() + offsetY);
                        lastAction = MotionEvent.ACTION_MOVE;
                        return true;
                    case MotionEvent.ACTION_UP:
                        // when lastAction is DOWN, this event is a click event
                        // when lastAction is MOVE, it's judged by (Math.abs(rawX-downX)>minvalue || Math.abs(rawY-downY)>minvalue)
                        if (lastAction == MotionEvent.ACTION_DOWN || (lastAction == MotionEvent.ACTION_MOVE && !moved)) {
                            // On a tap, the inline video closes and LivestreamActivity opens in
                            // mode 1, with the current livestream info passed as JSON.
                            mLivestreamManager.closeVideo();
                            Intent intent = new Intent(getActivity(), LivestreamActivity.class);
                            intent.putExtra("param_mode", 1);
                            intent.putExtra("param_live_stream_info", JSONObject.toJSONString(mLivestreamManager.getLivestreamInfo()));
                            getActivity().startActivity(intent);
                        }
                        moved = false;
                        return true;
                    default:
                        // Cancel and other actions are not consumed; the next down resets the drag
                        // state.
                        return false;
                }
            }
        });

        mVideoContainer = (FrameLayout) rootView.findViewById(R.id.video_container);
        mVideoCloseBtn = (ImageView) rootView.findViewById(R.id.video_close_btn);
        mVideoCloseBtn.setOnClickListener(this);
        // Must exist before onResume and onPause, which call it without null checks.
        mLivestreamManager = new LivestreamManager(getContext(), mVideoContainer);
        // The first livestream fetch waits 3 seconds after the view is built.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLivestreamManager.fetchLivestreamInfo();
            }
        }, 3000);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mManager.onHiddenChanged(hidden);
    }

    @Override
    public void onEvent(LocalMessage message) {
        if (message == null) {
            return;
        }
        if (message.getType() == 4) {
            if (!TextUtils.isEmpty(message.getStringValue())) {
                if (mManager != null) {
                    mManager.refresh();
                }
            }
        } else if (message.getType() == 9) {
            showDialog();
        } else if (message.getType() == 10) {
            final String value = message.getStringValue();
            if (!TextUtils.isEmpty(value)) {
                if (mManager != null) {
                    AppContext.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mManager.filterTodoBlock(value);
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void onStart() {
        LazadaLog.debug(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        LazadaLog.debug(TAG, "onResume()");
        super.onResume();
        mManager.onResume();

        UTTrackUtils.switchPage(getActivity(), TrackingConstants.pageNameHomepage, TrackingConstants.spmHomepage, null);
        // Checked on every resume, not only the first, so the dialog logic runs each time the page
        // returns while the flag is true.
        if (canShowDialog) {
            showDialog();
        }
        mLivestreamManager.onResume();
    }

    private void showDialog() {
        INoticeService service = ServiceManager.getInstance().getService(INoticeService.class);
        // A system notification takes priority. The binding-phone dialog shows only when the
        // notice service is absent or reports it showed nothing.
        boolean result = service != null ? service.showSystemNotification(getActivity()) : false;
        if (result) {
            return;
        }
        bindingPhoneDialog.showDialog(getActivity());
    }

    @Override
    public void invalidate(int resultcode) {
        mManager.invalidate(resultcode);
    }

    @Override
    public void onFinishAllNetjob() {
        // Ends the pull animation and reopens the refresh gate.
        mPull.setRefreshComplete("");
        mCanrefresh = true;
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        UTTrackUtils.switchPage(getActivity(), TrackingConstants.pageNameHomepage, TrackingConstants.spmHomepage, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only a confirmed result from request 0x01 is handled; the codes are the "adddata" array
        // from AddDataListActivity.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x01) {
            String[] code = data.getStringArrayExtra("adddata");
            if (code == null || code.length == 0) {
                return;
            }
            mManager.updateDashboardData(code);
        }
    }

    @Override
    public void onPause() {
        LazadaLog.debug(TAG, "onPause()");
        super.onPause();
        mManager.onPause();
        mLivestreamManager.onPause();
    }

    @Override
    public void onStop() {
        LazadaLog.debug(TAG, "onStop()");
        super.onStop();
        mManager.onStop();
    }

    @Override
    public void onDestroy() {
        LazadaLog.debug(TAG, "onDestroy()");
        super.onDestroy();
        mManager.onDestroy();
        // Balances the register call in onCreate.
        LocalEventBus.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // The close button disables the video, while a tap on the preview calls closeVideo and
        // opens the full screen.
        if (view == mVideoCloseBtn) {
            mLivestreamManager.disableVideo();
        }
    }

    @Override
    public String getEventType() {
        return "fragment_workbench";
    }
}
