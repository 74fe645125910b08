/*
 * Adds no methods; DataModel's loadData(int) is inherited through IModel.
 */
package com.sc.lazada.component.dashboard2.sub;

import com.sc.lazada.common.ui.mvp.IModel;

public interface IAddDataModel extends IModel {
}
