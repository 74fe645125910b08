/*
 * Receives DataPresenter's results: parsed sections via showView, failures via showError.
 */
package com.sc.lazada.component.dashboard2.sub;

import java.util.List;

public interface IAddDataView<T extends  DataSection>{
    public void showView(List<T> data);
    public void showError(String error);
}
