/*
 * Declares the view and presenter interfaces that AdminAccountFragment and AdminAccountPresenter
 * implement for the admin-account screen.
 */
package com.sc.lazada.me.im.adminaccount;

public class IAdminAccountContracts {

    interface IPresenter  {
        void loadAdminAccount();
        void loadAdminAccountPage();
        void saveAdminAccount(long userId);
        boolean HasNext();
    }

    interface IView  {
        void showAdminAccount(AdminAccountPage adminAccountPage,boolean isLoadMore);
        void saveAdminAccount(boolean isSuccess);
    }
}
