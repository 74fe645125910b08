/*
 * Shows the quick replies in a vertical list and returns the one the user taps. On create, it sets
 * up the title bar, has a QuickReplyPresenter load the list and registers on the LocalEventBus. An
 * IM_QUICK_REPLY_CHANGE event redraws the list from the event's values. Placeholder entries are
 * removed before display. A tap returns the reply text with its 1-based position and closes the
 * screen. The settings icon opens the quick reply settings screen, and the bus registration is
 * undone in onDestroy.
 */
package com.sc.lazada.im.component.quickreply;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.im.ImResources;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.service.im.IQuickReplyView;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.ImageTitleBarItem;

import java.util.List;

public class QuickReplyListActivity extends AbsBaseActivity implements ILocalEventCallback, IQuickReplyView {

	private QuickReplyPresenter mQuickReplyPresenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ImResources.Layout2.lyt_quick_reply_list);
		initTitleBar();
		mQuickReplyPresenter = new QuickReplyPresenter(this);
		mQuickReplyPresenter.loadQuickReplyList();
		LocalEventBus.getInstance().register(this);
	}

	@Override
	public void onEvent(LocalMessage message) {
		// Null messages and other event types are ignored.
		if (message != null && message.getType() == LocalMessage.IM_QUICK_REPLY_CHANGE) {
			showQuickReplyList(message.getListValue());
		}
	}

	private void initTitleBar() {
		setStatusBarTranslucent();

		CoTitleBar coTitleBar = findViewById(AppResources.Id.title_bar);
		coTitleBar.setTitle(getString(ImResources.StringRes2.lazada_im_more_replies));
		coTitleBar.setBackActionListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		coTitleBar.addRightAction(new ImageTitleBarItem(ImResources.Drawable2.ic_quick_reply_settings,
				new View.OnClickListener() {
					@Override public void onClick(View v) {
						// Opens the "im_settings_detail" page with k_im_settings set to
						// "setting_im_q".
						Dragon.navigation(QuickReplyListActivity.this, NavUri.get()
								.scheme(KitConstants.getScheme())
								.host(KitConstants.getHost())
								.path("im_settings_detail"))
								.thenExtra()
								.putString("k_im_settings", "setting_im_q")
								.start();
					}
				}));
	}

	@Override
	public void showQuickReplyList(List<String> quickReplyList) {
		// The list is filtered in place, so the adapter receives the list without placeholders.
		filterList(quickReplyList);
		// Each call creates a new adapter and layout manager, replacing whatever the RecyclerView
		// showed before.
		final QuickReplyListAdapter adapter = new QuickReplyListAdapter(this, ImResources.Layout2.list_item_quick_reply, quickReplyList);
		RecyclerView recyclerView = findViewById(ImResources.Id.rv_quick_reply);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
			@Override public void onItemClick(ViewGroup parent, View view, Object o, int position) {
				// The returned index is 1-based, so the first row returns 1. The text is read from
				// the adapter's data.
				setResultAndFinish(position + 1, adapter.getDatas().get(position));
			}
		});
	}

	private void filterList(List<String> quickReplyList) {
		if (quickReplyList == null || quickReplyList.size() == 0) {
			return;
		}
		// The loop runs backwards so that removing an item does not shift the indices still to be
		// checked. Six entries with two real replies leave two rows.
		for (int i = quickReplyList.size() - 1; i >= 0; i--) {
			if (StringUtils2.isEqual(quickReplyList.get(i), getString(ImResources.StringRes2.lazada_me_message))) {
				quickReplyList.remove(i);
			}
		}
	}

	/**
	 * Returns RESULT_OK with "k_quick_reply_index" and "k_quick_reply_result", then closes the
	 * screen.
	 */
	private void setResultAndFinish(int index, String text) {
		Intent intent = new Intent();
		intent.putExtra("k_quick_reply_index", index);
		intent.putExtra("k_quick_reply_result", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreate.
		LocalEventBus.getInstance().unregister(this);
	}

	@Override public String getEventType() {
		return "quick_reply_list";
	}
}
