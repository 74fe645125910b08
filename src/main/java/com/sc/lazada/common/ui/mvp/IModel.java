/*
 * Contract for a model that loads data for a load-type flag.
 */
package com.sc.lazada.common.ui.mvp;

public interface IModel {
    void loadData(int loadType);
}
