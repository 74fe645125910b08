package com.sc.lazada.wallet.expandablerecycleradapter.viewholder;

import android.util.SparseArray;

/**
 * Class for associating incrementing integers to objects using a SparseArray.
 *
 */
public class ObjectIndexer {
  private SparseArray<Object> values = new SparseArray<>();

  /**
   * Matched by identity, not equals. An unseen object gets the next index, starting at 0.
   */
  public int indexOf(Object object) {
    int position = values.indexOfValue(object);
    if (position == -1) {
      position = values.size();
      values.put(position, object);
    }
    return position;
  }

}
