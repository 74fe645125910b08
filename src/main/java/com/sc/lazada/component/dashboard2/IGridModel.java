/*
 * Model contract for grid data: loadData takes a position and an extra string, and setApi changes
 * the endpoint used.
 */
package com.sc.lazada.component.dashboard2;

import com.sc.lazada.common.ui.mvp.IModel;

public interface IGridModel extends IModel {
    void loadData(int position,String data);

    void setApi(String api);
}
