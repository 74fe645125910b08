/*
 * Shows a dialog of one or more wheel pickers built from a JSON config (title, dataSource,
 * selectedKey) and reports the outcome through JS callbacks. A String selectedKey gives one flat
 * wheel. A JSONArray selectedKey gives one wheel per element, and each further wheel lists the
 * "children" of the item picked in the wheel before it. onCreate builds the wheels and wires
 * change listeners that call populateLevel to refill deeper wheels. Each extra wheel's tag holds
 * the JSON array it shows, so onClick can read the picked {key, value} items back before invoking
 * onCanceledOrPicked.
 */
package com.taobao.qianniu.qap.bridge.we.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.bridge.we.wheelview.adapters.BaseWheelTextAdapter;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelChangedListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.OnWheelScrollListener;
import com.taobao.qianniu.qap.bridge.we.wheelview.views.WheelView;
import com.taobao.qianniu.qap.utils.QapLogUtils;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListPickerDialog extends Dialog implements DialogInterface.OnCancelListener, android.view.View.OnClickListener {

	/**
	 * selectedKey is read untyped because its runtime type picks the mode in onCreate and onClick;
	 * any other type leaves the wheel without an adapter, and a confirm click then only dismisses.
	 */
	public ListPickerDialog(Context context, JSONObject pickerData, JSCallback onCanceledOrPicked, JSCallback onFailed) {
		super(context, AppResources.StyleRes2.datePickerDialog);
		this.context = context;

		title = pickerData.getString("title");
		dataSource = pickerData.getJSONArray("dataSource");
		selectedKey = pickerData.get("selectedKey");
		this.onCanceledOrPicked = onCanceledOrPicked;
		this.onFailed = onFailed;
	}

	protected String title = null;
	protected String value = null;

	protected JSONArray dataSource = null;
	protected Object selectedKey;
	protected JSCallback onCanceledOrPicked;
	protected JSCallback onFailed;

	/**
	 * Passed to TextView.setTextSize(float), so these are sp; the current item gets the larger
	 * one, and both are also handed to every adapter.
	 */
	private int selectedTextSize = 18;
	private int normalTextSize = 16;

	private WheelView wheelView;
	/**
	 * Wheels for levels 1 and deeper in array mode, indexed by level - 1, while the top level is
	 * wheelView; stays null in flat mode.
	 */
	private WheelView[] wheelViews;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setOnCancelListener(this);
		setContentView(AppResources.LayoutRes2.qap_widget_list_picker);

		wheelView = (WheelView) findViewById(AppResources.IdRes2.one);
		View btnSure = findViewById(AppResources.IdRes2.btn_myinfo_sure);
		View btnCancel = findViewById(AppResources.IdRes2.btn_myinfo_cancel);
		View pickerContainer = findViewById(AppResources.IdRes2.ly_myinfo);
		View pickerMid = findViewById(AppResources.IdRes2.ly_myinfo_child);
		TextView tvTitle = (TextView) findViewById(AppResources.IdRes2.qap_tv_title);
		tvTitle.setText(title);

		final LinearLayout lvContent = (LinearLayout)findViewById(AppResources.IdRes2.content);

		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		pickerContainer.setOnClickListener(this);
		pickerMid.setOnClickListener(this);

		// A key not found makes indexOfKey return 0, so the first item is preselected.
		if (selectedKey instanceof String) {
			//平面picker
			final int indexOfDefaultSelect = indexOfKey((String) selectedKey, dataSource);
			final JsonWheelAdapter adapter = new JsonWheelAdapter(context, dataSource, indexOfDefaultSelect);
			wheelView.setVisibleItems(3); // 设置显示行数
			wheelView.setViewAdapter(adapter);
			wheelView.setCurrentItem(indexOfDefaultSelect);
			// Both a value change and the end of a scroll restyle the items, so the centred text
			// is enlarged either way.
			wheelView.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					String currentText;
					currentText = (String) adapter.getItemText(wheel.getCurrentItem());
					updateTextSizes(currentText, adapter);
				}
			});
			wheelView.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}
				@Override
				public void onScrollingFinished(WheelView wheel) {
					String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
					updateTextSizes(currentText, adapter);
				}
			});
		} else if (selectedKey instanceof JSONArray) {
			JSONArray selectedArray = (JSONArray) selectedKey;
			// Element 0 of selectedKey names the top-level item; the rest name one item per deeper
			// level.
			final int indexOfDefaultSelect = indexOfKey(selectedArray.getString(0), dataSource);
			final JsonWheelAdapter adapter = new JsonWheelAdapter(context, dataSource, indexOfDefaultSelect);
			// Children of the preselected top item fill level 1, but only at the end of this
			// branch, once the extra wheels exist.
			JSONArray defaultChildrenDatasource = dataSource.getJSONObject(indexOfDefaultSelect).getJSONArray("children");
			wheelView.setVisibleItems(3);
			wheelView.setViewAdapter(adapter);
			wheelView.setCurrentItem(indexOfDefaultSelect);
			wheelView.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					//数组类型
					int currentIndex = wheel.getCurrentItem();
					// Moving the top wheel refills level 1 from the newly current item's children,
					// and populateLevel cascades down; deeper preselections again come from
					// selectedKey, not from the previous picks.
					populateLevel(1, dataSource.getJSONObject(currentIndex).getJSONArray("children"));
					String currentText;
					currentText = (String) adapter.getItemText(wheel.getCurrentItem());

					updateTextSizes(currentText, adapter);
				}
			});
			wheelView.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
				}
				@Override
				public void onScrollingFinished(WheelView wheel) {
					String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
					updateTextSizes(currentText, adapter);
				}
			});

			// One extra wheel per selectedKey element after the first; e.g. a 3-element
			// selectedKey gives wheelViews of length 2, for levels 1 and 2.
			wheelViews = new WheelView[selectedArray.size() - 1];
			final int selectedArraySize = selectedArray.size();

			for (int i = 1; i < selectedArraySize; i++) {
				// View.inflate with a root attaches the item layout to lvContent and returns
				// lvContent itself, so the new wheel is found by its position among lvContent's
				// children, i * 2.
				ViewGroup child = (ViewGroup) View.inflate(context, AppResources.LayoutRes2.qap_widget_list_picker_item, lvContent);
				WheelView wheelView = (WheelView) child.getChildAt(i * 2);
				final int levelIndex = i;

				//除开最后一个; 因为null.children有可能会NPE
				if (i + 1 < selectedArraySize) {
					wheelView.addChangingListener(new OnWheelChangedListener() {
						@Override
						public void onChanged(WheelView wheel, int oldValue, int newValue) {
							//数组类型
							int currentIndex = wheel.getCurrentItem();
							// The tag is the array this wheel currently shows, set by
							// populateLevel, so the index maps to the right child list.
							JSONArray data = (JSONArray) wheel.getTag();
							populateLevel(levelIndex + 1, data.getJSONObject(currentIndex).getJSONArray("children"));
							JsonWheelAdapter adapter = (JsonWheelAdapter) wheel.getViewAdapter();
							String currentText;
							currentText = (String) adapter.getItemText(wheel.getCurrentItem());

							updateTextSizes(currentText, adapter);
						}
					});

					wheelView.addScrollingListener(new OnWheelScrollListener() {
						@Override
						public void onScrollingStarted(WheelView wheel) {
						}
						@Override
						public void onScrollingFinished(WheelView wheel) {
							JsonWheelAdapter adapter = (JsonWheelAdapter) wheel.getViewAdapter();
							String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
							updateTextSizes(currentText, adapter);
						}
					});
				}

				wheelViews[i - 1] = wheelView;
			}

			// This must follow the loop because populateLevel recurses into deeper wheelViews
			// entries, which have to be filled in first.
			populateLevel(1, defaultChildrenDatasource);
		}

	}

	/**
	 * Fills the wheel for a 1-based level (wheelViews[level-1]) and preselects selectedKey[level],
	 * or 0 when it is absent. It then recurses while deeper levels exist. Null data shows this
	 * level empty, which also empties the deeper wheels.
	 */
	private void populateLevel(int level, JSONArray data) {
		if (level > wheelViews.length) {
			return;
		}
		if (data == null) {
			data = new JSONArray();
		}
		WheelView wheel = wheelViews[level - 1];
		JSONArray levelSelectedKey = (JSONArray) selectedKey;
		// Each level's preselection comes from selectedKey[level]; e.g. for ["a","b","c"], level 2
		// looks up "c" in its data and falls back to 0.
		int indexOfDefaultSelect = indexOfKey(levelSelectedKey.getString(level), data);
		JsonWheelAdapter adapter = new JsonWheelAdapter(context, data, indexOfDefaultSelect);
		wheel.setTag(data);

		wheel.setVisibleItems(3);
		wheel.setViewAdapter(adapter);
		wheel.setCurrentItem(indexOfDefaultSelect);

		int nextLevel = level + 1;
		// Recursion stops at the last level; with a 3-element selectedKey it fills levels 1 and 2,
		// then returns.
		if (nextLevel < ((JSONArray) selectedKey).size()) {
			populateLevel(nextLevel, data.isEmpty() ? null : data.getJSONObject(indexOfDefaultSelect).getJSONArray("children"));
		}
	}

	/**
	 * Linear scan for the first entry whose "key" equals the given key (TextUtils.equals, so two
	 * nulls also match); returns 0 when nothing matches or data is empty.
	 */
	private int indexOfKey(String selectedKey, JSONArray data) {
		int len = data.size();
		for (int i = 0; i < len; i++) {
			if (TextUtils.equals(selectedKey, data.getJSONObject(i).getString("key")))
				return i;
		}
		return 0;
	}

	/**
	 * Reports the same {cancel: true} shape as the cancel button and the outer area.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		//对话框被取消时(例如按返回键)通知取消
		if (onCanceledOrPicked != null) {
			Map<String, Boolean> result = new HashMap<>(1);
			result.put("cancel", true);
			onCanceledOrPicked.invoke(result);
		}
	}

	/**
	 * Dispatches on the clicked view's id: confirm reports the pick, the cancel button or outer
	 * container reports a cancel, and the inner panel is ignored; each other path ends in
	 * dismiss().
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.IdRes2.btn_myinfo_sure) {
			if (selectedKey instanceof String) {
				//平面picker
				JSONObject item = null;
				// Guards an empty dataSource, where current item 0 is out of range; nothing is
				// reported then, but the dialog still closes.
				if (wheelView.getCurrentItem() < dataSource.size())
					item = dataSource.getJSONObject(wheelView.getCurrentItem());
				if (item != null && onCanceledOrPicked != null) {
					Map<String, String> result = new HashMap<>(1);
					result.put("key", item.getString("key"));
					result.put("value", item.getString("value"));
					onCanceledOrPicked.invoke(result);
				}
			} else if (selectedKey instanceof JSONArray) {
				// Holds one {key, value} object per level, top first; e.g. picks at three levels
				// give a three-element array.
				JSONArray result = new JSONArray();

				JSONObject item = dataSource.getJSONObject(wheelView.getCurrentItem());

				JSONObject owner = new JSONObject();
				owner.put("key", item.getString("key"));
				owner.put("value", item.getString("value"));
				result.add(owner);

				// One {key, value} per extra level that has data follows the top item, read from
				// each wheel's tagged data.
				for (int i = 0, len = wheelViews.length; i < len; i++) {
					JSONArray levelData = (JSONArray) wheelViews[i].getTag();
					// A level emptied by populateLevel has size 0, so the list ends at the first
					// level without data, and deeper wheels are not read.
					if (levelData == null || wheelViews[i].getCurrentItem() >= levelData.size()) {
						break;
					}
					item = levelData.getJSONObject(wheelViews[i].getCurrentItem());
					owner = new JSONObject();
					owner.put("key", item.getString("key"));
					owner.put("value", item.getString("value"));
					result.add(owner);
				}

				if (onCanceledOrPicked != null) {
					onCanceledOrPicked.invoke(result);
				}

			}
		} else if (v.getId() == AppResources.IdRes2.btn_myinfo_cancel || v.getId() == AppResources.IdRes2.ly_myinfo) {
			if (onCanceledOrPicked != null) {
				Map<String, Boolean> result = new HashMap<>(1);
				result.put("cancel", true);
				onCanceledOrPicked.invoke(result);
			}
		} else if (v.getId() == AppResources.IdRes2.ly_myinfo_child) {
			// Taps on the inner panel return before dismiss(), so the dialog stays open; this
			// keeps taps inside the picker from counting as taps on the outer container.
			return;
		}
		dismiss();
	}

	/**
	 * Updates text style (size)
	 *
	 * @param currentItemText the value of the current item
	 * @param adapter         the wheel adapter
	 */
	public void updateTextSizes(String currentItemText, JsonWheelAdapter adapter) {
		ArrayList<View> items = adapter.getItemViews();
		int size = items.size();
		//当前item文字大, 其他item文字小
		for (int i = 0; i < size; i++) {
			TextView item = (TextView) items.get(i);
			// Matching is by displayed text, so every item whose text equals the current one gets
			// the larger size.
			if (currentItemText.equals(item.getText().toString())) {
				item.setTextSize(selectedTextSize);
			} else {
				item.setTextSize(normalTextSize);
			}
		}
	}

	/**
	 * Wheel adapter over a JSON array of {key, value} objects; each row shows the object's "value"
	 * in the tempValue view of date_picker_item.
	 */
	private class JsonWheelAdapter extends BaseWheelTextAdapter {
		JSONArray dataArray;

		protected JsonWheelAdapter(Context context, JSONArray dataArray, int currentItemIndex) {
			super(context, AppResources.LayoutRes2.date_picker_item, 0, currentItemIndex, selectedTextSize, normalTextSize);
			this.dataArray = dataArray;
			setItemTextResource(AppResources.IdRes2.tempValue);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}

		@Override
		public int getItemsCount() {
			return dataArray.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			try {
				// An out-of-range index or a read failure yields an empty string instead of
				// throwing; a failure is also logged.
				if (dataArray.size() > index) {
					final JSONObject item = dataArray.getJSONObject(index);
					return (CharSequence) item.getString("value");
				}
			} catch (Exception ex) {
				QapLogUtils.error("getItemText() failed:",ex);
			}
			return "";
		}

	}

	private class ItemEntry {
		String key;
		String value;

		@Override
		public String toString() {
			return "Item{" +
					"key='" + key + '\'' +
					", value='" + value + '\'' +
					'}';
		}
	}

}
