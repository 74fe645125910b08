/*
 * Groups the view and presenter interfaces: the presenter loads and saves a WorktimeBean, while
 * the view shows one and receives whether saving succeeded.
 */
package com.sc.lazada.me.im.worktime;

public class IWorktimeContracts {
    interface IView {
        void showWorkTime(WorktimeBean worktimeBean);

        void saveWorkTime(boolean succ);
    }

    interface IPresenter {
        void loadWorkTime();

        void saveWorkTime(WorktimeBean worktimeBean);
    }
}
