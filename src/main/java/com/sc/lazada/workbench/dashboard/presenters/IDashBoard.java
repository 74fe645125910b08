/*
 * Model-view-presenter contract for the dashboard screen. The presenter fetches the target and
 * real-time data, handles tab and chart selection, and pushes results into the view through the
 * render calls of IDashBoardView. setView hands the presenter its view, and onDestory is its
 * end-of-life hook.
 */
package com.sc.lazada.workbench.dashboard.presenters;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.sc.lazada.workbench.dashboard.bean.BottomTabInfo;

import java.util.List;

public interface IDashBoard {

    public interface IDashBoardView{
        void refreshTopProgressView(int progress);

        void showTargetViewAndProgress(boolean showTarget, boolean showProgress);

        void refreshTabNameAndUpdateTime(String tabName, String time);

        void refreshTotalAndHourData(String totalData, String hourData, String totalCollection, String hourCollection);

        /**
         * autoviewport and barWidth let the presenter set the chart's framing and bar width
         * together with the data.
         */
        void refreshChartView(CombinedData data, boolean autoviewport, float barWidth);

        void refreshBottomRecycleView(List<BottomTabInfo> bottomtabInfos);

        void refreshBottomTabs(int currentIndex);

        void startCountDownTask(int maxExecuteTime);

        void showTargetHitAnimation();
    }

    public interface IDashBoardPresenter{
        void setView(IDashBoardView iDashBoardView);

        void initMtop();

        void remoteGetDashBoardTarget();

        void remoteGetRealTimeDashBoardData(int tabNum, boolean isSwitchTab);

        void bottomTabClicked(int newTabIndex);

        void onDestory();

        void showSetTargetDialog();

        void bottomTabUTTrack(int newTabIndex);

        void onChartSelected(int bottomTabIndex, Entry e, Highlight h);
    }
}
