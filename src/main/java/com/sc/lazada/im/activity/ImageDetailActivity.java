/*
 * Shows one image message full screen. Callers open it through start, which passes the message as
 * a serializable extra and plays the popup enter animation; finishing and the back key play the
 * popup exit animation. onCreate reads the message, reuses or creates the detail fragment from the
 * image URLs and size, and adds a save action to the title bar. When the fragment reports a
 * big-image URL resolved from an OSS key, the URL is stored in the message record's local data and
 * written back through the message service for the current user or guest.
 */
package com.sc.lazada.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;
import com.zalnotra.msg.ui.fragment.ImageDetailFragment;
import com.zalnotra.msg.ui.util.ImageSaveUtil;
import com.sc.lazada.im.ImResources;
import com.sc.lazada.im.app.identity.UserIdentity;
import com.sc.lazada.platform.AppResources;
import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.ServiceBus;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextTitleBarItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageDetailActivity extends MessageBaseActivity implements EventListener {

    private CoTitleBar mTitleBar;
    private ImageDetailFragment mFragment;
    private MessageVO<ImageContent> messageVO;

    /**
     * The context is cast to Activity to set the transition, so passing a non-Activity context
     * throws a ClassCastException.
     */
    public static void start(Context context, MessageVO<ImageContent> messageVO) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("message", messageVO);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(ImResources.Anim.popup_enter, ImResources.Anim.popup_exit);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ImResources.Layout2.activity_image_detail);
        initTitleBar();
        // If the extra is missing, only the title bar with its back action is set up: no fragment
        // and no save action.
        messageVO = (MessageVO<ImageContent>)getIntent().getSerializableExtra("message");
        if (messageVO != null) {
            // An existing fragment is looked up only when restoring from saved state; a fresh
            // launch always creates a new one.
            mFragment = savedInstanceState == null ? null
                    : (ImageDetailFragment) getSupportFragmentManager().findFragmentById(ImResources.Id.container);
            if (mFragment == null) {
                mFragment = ImageDetailFragment.newInstance(messageVO.content.ossUrl,
                        messageVO.content.imageBigUrl, messageVO.content.localUrl,
                        messageVO.content.webImgUrl, messageVO.content.width, messageVO.content.height);
                getSupportFragmentManager().beginTransaction()
                        .add(ImResources.Id.container, mFragment).commitAllowingStateLoss();
            }
            mFragment.setEventListener(this);
            // mFragment is already set here, so the click handler can read its image view.
            mTitleBar.addRightAction(new TextTitleBarItem(getString(ImResources.StringRes2.lazada_im_save), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success the activity closes; on error it stays open with nothing shown.
                    ImageSaveUtil.getInstance().saveImage(mFragment.getImageView(), new ImageSaveUtil.ImageSaveListener() {
                        @Override
                        public void onSuccess() {
                            finish();
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }));
        }
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        setStatusBarTranslucent();

        // Must run after setContentView, since the title bar is looked up in the inflated layout.
        mTitleBar = (CoTitleBar)findViewById(AppResources.Id.title_bar);
        mTitleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onEvent(Event<?> event) {
        // This event only comes from the fragment, which exists only when messageVO is non-null,
        // so messageVO is safe to read here.
        if("osskey2imageevent".equals(event.name)) {
            String url = (String)event.object;
            MessageDO messageDO = (MessageDO) messageVO.tag;
            if(messageDO == null || TextUtils.isEmpty(url)) {
                return false;
            }
            List<MessageDO> messageDOList = new ArrayList<>();
            // localData is created on first use so the put below never runs on a null map.
            if(messageDO.localData == null) {
                messageDO.localData = new HashMap<>();
            }
            messageDO.localData.put("realBigImageUrl",url);
            messageDOList.add(messageDO);
            // The same user-or-guest identity is used for the call context and for looking up the
            // message service.
            CallContext callContext = CallContext.obtain(UserIdentity.getUserIdOrGuest());
            ServiceBus.getInstance()
                    .get(BaseMessageService.class, UserIdentity.getUserIdOrGuest())
                    .updateMessageList(messageDOList, null, callContext);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass handles the key first; for the back key the exit animation is then set,
        // and its result is returned unchanged.
        boolean result = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(0, ImResources.Anim.popup_exit);
        }
        return result;
    }

    @Override
    public void finish() {
        // The transition is set after super.finish so the screen closes with the popup exit
        // animation and no enter animation.
        super.finish();
        overridePendingTransition(0, ImResources.Anim.popup_exit);
    }
}
