/*
 * Callback contract for four requests: recommended category, recent category, more detail info and
 * adding a product. Each success callback gets the JSON response, and each failure callback gets
 * an error code, a message and the response.
 */
package com.sc.lazada.component.addproduct.view;

import org.json.JSONObject;

public interface IAddProductView {

  void getRecommendCategorySuccess(JSONObject response);

  void getRecommendCategoryFail(String errorCode, String errorMessage, JSONObject response);

  void getRecentCategorySuccess(JSONObject response);

  void getRecentCategoryFail(String errorCode, String errorMessage, JSONObject response);

  void getMoreDetailInfoSuccess(JSONObject response);

  void getMoreDetailInfoFail(String errorCode, String errorMessage, JSONObject response);

  void addProductSuccess(JSONObject response);

  void addProductFail(String errorCode, String errorMessage, JSONObject response);
}
