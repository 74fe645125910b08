/*
 * Hosts the conversation list fragment in the layout's container, reusing a fragment the fragment
 * manager already holds and otherwise adding a new one. The activity registers itself as the
 * fragment's event listener and adds a header view once the component reports it is ready. While
 * the activity is started, a filter object is registered with the shared message notification
 * manager, and the same instance is removed again on stop.
 */
package com.sc.lazada.im.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.sc.lazada.im.conversationlist.DarazConversationListFragment;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zalnotra.msg.ui.notification.filter.NoNotificationFilter;
import com.sc.lazada.im.ImResources;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

public class ConversationListActivity extends MessageBaseActivity implements EventListener {
    private static final String TAG = "ConversationListActivity";
    private DarazConversationListFragment mFragment;
    private NoNotificationFilter mNotificationFilter;//禁止通知栏

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ImResources.Layout2.activity_conversation_list);

        MessageLog.e(TAG, "onCreate");
        // Looking the fragment up first keeps a restored fragment from being added twice after the
        // activity is recreated.
        mFragment = (DarazConversationListFragment) getSupportFragmentManager()
                .findFragmentById(ImResources.Id.container);
        if (mFragment == null) {
            mFragment = DarazConversationListFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(ImResources.Id.container,mFragment).commitAllowingStateLoss();
        }
        // Set in both branches, so a restored fragment and a new one both report events to this
        // activity.
        mFragment.setEventListener(this);

        // 禁止通知栏
        mNotificationFilter = new NoNotificationFilter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The filter exists by now because onCreate runs before onStart; onStop removes this same
        // instance, so add and remove stay paired.
        MessageNotificationManager.getInstance().addFilter(mNotificationFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MessageNotificationManager.getInstance().removeFilter(mNotificationFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageLog.e(TAG, "onDestroy");
    }

    @Override
    public boolean onEvent(Event<?> event) {
        // The header is added only if the fragment exists; every event, handled or not, returns
        // false.
        if ("component_ready".equals(event.name)) {
            if(mFragment != null) {
                TextView textView = new TextView(this);
                textView.setText("xxxxxx");
                mFragment.addHeaderView(textView);
            }
        } else if("unread_num_update".equals(event.name)) {
            Integer count = (Integer)event.arg0;
            Boolean update = (Boolean) event.arg1;
        }
        return false;
    }
}
