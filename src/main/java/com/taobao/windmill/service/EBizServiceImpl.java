/*
 * Serves the container's e-commerce bridge calls by sending network requests or by opening an
 * address picker, then answering through IWMLEBizCallback. The shop-follow and goods-collect calls
 * first check the "id" parameter, then show a confirmation dialog and send the request only if the
 * user taps the positive button. The two status checks validate "id" the same way and send their
 * request at once. chooseAddress starts WMLChooseAddressActivity and keeps the caller's callback
 * in addressCallback; onActivityResult or onDestroy later answers that callback and clears it. The
 * SKU and chat calls answer NOT_SUPPORTED straight away.
 */
package com.taobao.windmill.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.ali_ebiz.address.WMLAddressResult;
import com.taobao.windmill.ali_ebiz.address.WMLDeliverAddrProvider;
import com.taobao.windmill.ali_ebiz.address.activity.WMLChooseAddressActivity;
import com.taobao.windmill.bundle.container.service.IWMLEBizService;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.goodscollect.CheckGoodsCollectedParam;
import com.taobao.windmill.bundle.network.request.goodscollect.CheckGoodsCollectedStatusClient;
import com.taobao.windmill.bundle.network.request.goodscollect.CollectGoodsClient;
import com.taobao.windmill.bundle.network.request.goodscollect.CollectGoodsParam;
import com.taobao.windmill.bundle.network.request.shopfavor.CheckShopFavoredParam;
import com.taobao.windmill.bundle.network.request.shopfavor.CheckShopFavoredStatusClient;
import com.taobao.windmill.bundle.network.request.shopfavor.FavorShopClient;
import com.taobao.windmill.bundle.network.request.shopfavor.FavorShopParam;
import com.taobao.windmill.module.base.BridgeResult;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class EBizServiceImpl implements IWMLEBizService {
  private static final String TAG = "WMLEBizServiceImpl";

  /**
   * Passed to startActivityForResult and compared in onActivityResult, so picker results can be
   * told apart from any other activity result delivered to this service.
   */
  public static final int ADDRESS_REQUEST_CODE = 1121;

  /**
   * Holds the callback of the one address pick in progress, from a successful picker launch until
   * a result, a cancel or onDestroy answers it. A second chooseAddress before then replaces it,
   * and the earlier callback is never called.
   */
  private IWMLEBizCallback addressCallback;

  @Override
  public void openSKU(Context context, Map<String, Object> params, IWMLEBizCallback callback) {
    // Answers NOT_SUPPORTED at once, with an empty error map and no UI or request.
    callback.onFail(BridgeResult.NOT_SUPPORTED, new HashMap<String, String>());
  }

  @Override
  public void openChat(Map<String, Object> params, IWMLEBizCallback callback) {
    callback.onFail(BridgeResult.NOT_SUPPORTED, new HashMap<String, String>());
  }

  @Override
  public void favorShop(Context context, Map<String, Object> params, final IWMLEBizCallback callback) {
    // The "id" check has two steps: a missing key here, then an empty string below. A key that
    // maps to null passes both, because String.valueOf of a null object gives the text "null".
    if (!params.containsKey("id")) {
      if (callback != null) {
        HashMap<String, String> errorInfo = new HashMap<>();
        errorInfo.put("message", "参数错误:id");
        callback.onFail(BridgeResult.PARAM_ERR, errorInfo);
      }
      return;
    }
    // Any value type is accepted and turned into text; for example the number 123 becomes "123"
    // and is sent as the shop id.
    final String id = String.valueOf(params.get("id"));
    if (TextUtils.isEmpty(id)) {
      if (callback != null) {
        HashMap<String, String> errorInfo = new HashMap<>();
        errorInfo.put("message", "参数错误:id");
        callback.onFail(BridgeResult.PARAM_ERR, errorInfo);
      }
      return;
    }
    // Nothing is sent until the positive button is tapped. Dismissing the dialog with back or
    // outside touch, and tapping the negative button, both go to refused, so the callback gets
    // USER_CANCELED either way.
    AlertDialog dialog = new AlertDialog.Builder(context)
        .setMessage("是否关注该店铺？")
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            refused(callback);
          }
        })
        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            FavorShopParam param = new FavorShopParam(id);
            FavorShopClient client = new FavorShopClient(param,
                new MtopRequestListener<String>() {
                  @Override
                  public void onSuccess(String result) {
                    // A non-null result is reported as success with an empty JSONObject; the
                    // returned string itself is not passed on. A null result is reported as a
                    // server data parse error.
                    if (callback != null) {
                      if (result != null) {
                        JSONObject resultData = new JSONObject();
                        callback.onSuccess(resultData);
                      } else {
                        callback.onFail("SERVER_DATA_PARSE_ERROR", "服务端数据解析错误", new JSONObject());
                      }
                    }
                  }

                  @Override
                  public void onFailure(MtopResponse mtopResponse) {
                    if (callback != null) {
                      if (mtopResponse != null) {
                        // A server failure passes on the mtop return code and message; without a
                        // response object the call falls back to BridgeResult.FAILED.
                        callback.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
                      } else {
                        callback.onFail(BridgeResult.FAILED, new HashMap<String, String>());
                      }
                    }
                  }
                });
            // Runs asynchronously, so the click handler returns at once and the callback is
            // answered later from the listener.
            client.executeAysnc();
          }
        })
        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            refused(callback);
          }
        })
        .create();
    dialog.show();
  }

  @Override
  public void collectGoods(Context context, Map<String, Object> params, final IWMLEBizCallback callback) {
    if (!params.containsKey("id")) {
      if (callback != null) {
        HashMap<String, String> errorInfo = new HashMap<>();
        errorInfo.put("message", "参数错误:id");
        callback.onFail(BridgeResult.PARAM_ERR, errorInfo);
      }
      return;
    }
    final String id = String.valueOf(params.get("id"));
    if (TextUtils.isEmpty(id)) {
      if (callback != null) {
        HashMap<String, String> errorInfo = new HashMap<>();
        errorInfo.put("message", "参数错误:id");
        callback.onFail(BridgeResult.PARAM_ERR, errorInfo);
      }
      return;
    }
    AlertDialog dialog = new AlertDialog.Builder(context)
        .setMessage("是否收藏该商品？")
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            refused(callback);
          }
        })
        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            CollectGoodsParam param = new CollectGoodsParam(id);
            CollectGoodsClient client = new CollectGoodsClient(param,
                new MtopRequestListener<Boolean>() {
                  @Override
                  public void onSuccess(Boolean result) {
                    if (callback != null) {
                      // Here the Boolean decides the outcome: true gives success, false gives
                      // FAILED, and null gives the parse error.
                      if (result != null && result == true) {
                        JSONObject resultData = new JSONObject();
                        callback.onSuccess(resultData);
                      } else {
                        if (result != null) {
                          callback.onFail(BridgeResult.FAILED, new HashMap<String, String>());
                        } else {
                          callback.onFail("SERVER_DATA_PARSE_ERROR", "服务端数据解析错误", new JSONObject());
                        }
                      }
                    }
                  }

                  @Override
                  public void onFailure(MtopResponse mtopResponse) {
                    if (callback != null) {
                      if (mtopResponse != null) {
                        callback.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
                      } else {
                        callback.onFail(BridgeResult.FAILED, new HashMap<String, String>());
                      }
                    }
                  }
                });
            client.executeAysnc();
          }
        })
        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            refused(callback);
          }
        })
        .create();
    dialog.show();
  }

  @Override
  public void checkShopFavoredStatus(Context context, Map<String, Object> params, final IWMLEBizCallback callback) {
    if (!params.containsKey("id")) {
      if (callback != null) {
        HashMap<String, String> errorInfo = new HashMap<>();
        errorInfo.put("message", "参数错误:id");
        callback.onFail(BridgeResult.PARAM_ERR, errorInfo);
      }
      return;
    }
    final String id = String.valueOf(params.get("id"));
    if (TextUtils.isEmpty(id)) {
      if (callback != null) {
        HashMap<String, String> errorInfo = new HashMap<>();
        errorInfo.put("message", "参数错误:id");
        callback.onFail(BridgeResult.PARAM_ERR, errorInfo);
      }
      return;
    }
    // No confirmation dialog here, because this call only reads status; the request starts as soon
    // as the id is valid.
    CheckShopFavoredParam param = new CheckShopFavoredParam(id);
    CheckShopFavoredStatusClient client = new CheckShopFavoredStatusClient(param, new MtopRequestListener<Boolean>() {
      @Override
      public void onSuccess(Boolean result) {
        if (callback != null) {
          if (result != null) {
            // Both true and false count as success and differ only in isFavor; for example id "42"
            // with false answers {"id":"42","isFavor":false}.
            if (result == true) {
              JSONObject object = new JSONObject();
              object.put("id", id);
              object.put("isFavor", true);
              callback.onSuccess(object);
            } else {
              JSONObject object = new JSONObject();
              object.put("id", id);
              object.put("isFavor", false);
              callback.onSuccess(object);
            }
          } else {
            callback.onFail("SERVER_DATA_PARSE_ERROR", "服务端数据解析错误", new JSONObject());
          }
        }
      }

      @Override
      public void onFailure(MtopResponse mtopResponse) {
        if (callback != null) {
          if (mtopResponse != null) {
            callback.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
          } else {
            callback.onFail(BridgeResult.FAILED, new HashMap<String, String>());
          }
        }
      }
    });
    client.executeAysnc();
  }

  @Override
  public void checkGoodsCollectedStatus(Context context, Map<String, Object> params, final IWMLEBizCallback callback) {
    if (!params.containsKey("id")) {
      if (callback != null) {
        HashMap<String, String> errorInfo = new HashMap<>();
        errorInfo.put("message", "参数错误:id");
        callback.onFail(BridgeResult.PARAM_ERR, errorInfo);
      }
      return;
    }
    final String id = String.valueOf(params.get("id"));
    if (TextUtils.isEmpty(id)) {
      if (callback != null) {
        HashMap<String, String> errorInfo = new HashMap<>();
        errorInfo.put("message", "参数错误:id");
        callback.onFail(BridgeResult.PARAM_ERR, errorInfo);
      }
      return;
    }
    CheckGoodsCollectedParam param = new CheckGoodsCollectedParam(id);
    CheckGoodsCollectedStatusClient client = new CheckGoodsCollectedStatusClient(param, new MtopRequestListener<Boolean>() {
      @Override
      public void onSuccess(Boolean result) {
        if (callback != null) {
          if (result != null) {
            // Same as the shop check, with the flag under isCollect; for example id "7" with true
            // answers {"id":"7","isCollect":true}.
            if (result == true) {
              JSONObject object = new JSONObject();
              object.put("id", id);
              object.put("isCollect", true);
              callback.onSuccess(object);
            } else {
              JSONObject object = new JSONObject();
              object.put("id", id);
              object.put("isCollect", false);
              callback.onSuccess(object);
            }
          } else {
            callback.onFail("SERVER_DATA_PARSE_ERROR", "服务端数据解析错误", new JSONObject());
          }
        }
      }

      @Override
      public void onFailure(MtopResponse mtopResponse) {
        if (callback != null) {
          if (mtopResponse != null) {
            callback.onFail(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
          } else {
            callback.onFail(BridgeResult.FAILED, new HashMap<String, String>());
          }
        }
      }
    });
    client.executeAysnc();
  }

  @Override
  public void hideSKU(Context context, Map<String, Object> params, IWMLEBizCallback callback) {
    // Answers NOT_SUPPORTED at once, like openSKU.
    callback.onFail(BridgeResult.NOT_SUPPORTED, new HashMap<String, String>());
  }

  @Override
  public void chooseAddress(Context context, Map<String, Object> params, IWMLEBizCallback callback) {
    // The picker needs startActivityForResult, which only an Activity offers, so any other Context
    // is answered with NOT_SUPPORTED.
    if (context instanceof Activity) {
      try {
        Intent intent = new Intent(context, WMLChooseAddressActivity.class);
        Bundle bundle = new Bundle();

        // Each option accepts "hide" or "show"; a missing key means show, any other value is a parameter error
        boolean showAddAddress = false;
        // The cast assumes a String value; a value of any other type throws ClassCastException,
        // which the catch below turns into NOT_SUPPORTED instead of PARAM_ERR.
        if (params.containsKey("addAddress") && TextUtils.equals((String)params.get("addAddress"), "hide")) {
          showAddAddress = false;
        } else if (params.containsKey("addAddress") && TextUtils.equals((String)params.get("addAddress"), "show")) {
          showAddAddress = true;
        } else {
          if (params.containsKey("addAddress")) {
            callback.onFail(BridgeResult.PARAM_ERR, new HashMap<String, String>());
            return;
          }
          showAddAddress = true;
        }

        boolean showSearchAddress = false;
        if (params.containsKey("searchAddress") && TextUtils.equals((String)params.get("searchAddress"), "hide")) {
          showSearchAddress = false;
        } else if (params.containsKey("searchAddress") && TextUtils.equals((String)params.get("searchAddress"), "show")) {
          showSearchAddress = true;
        } else {
          if (params.containsKey("searchAddress")) {
            callback.onFail(BridgeResult.PARAM_ERR, new HashMap<String, String>());
            return;
          }
          showSearchAddress = true;
        }

        boolean showLocateAddress = false;
        if (params.containsKey("locateAddress") && TextUtils.equals((String)params.get("locateAddress"), "hide")) {
          showLocateAddress = false;
        } else if ((params.containsKey("locateAddress") && TextUtils.equals((String)params.get("locateAddress"), "show"))) {
          showLocateAddress = true;
        } else {
          if (params.containsKey("locateAddress")) {
            callback.onFail(BridgeResult.PARAM_ERR, new HashMap<String, String>());
            return;
          }
          showLocateAddress = true;
        }

        // The three flags reach the picker as intent extras under these keys; for example
        // {"addAddress":"hide"} alone gives showAddAddress false and the other two true.
        bundle.putBoolean("showSearchAddress", showSearchAddress);
        bundle.putBoolean("showAddAddress", showAddAddress);
        bundle.putBoolean("showLocateAddress", showLocateAddress);
        intent.putExtras(bundle);
        ((Activity)context).startActivityForResult(intent, ADDRESS_REQUEST_CODE);
        // Set only after the launch returns without throwing, so a failed launch answers
        // NOT_SUPPORTED and leaves any earlier pending callback as it was.
        addressCallback = callback;
      } catch (Throwable throwable) {
        callback.onFail(BridgeResult.NOT_SUPPORTED, new HashMap<String, String>());
      }
    } else {
      callback.onFail(BridgeResult.NOT_SUPPORTED, new HashMap<String, String>());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A pick counts only with RESULT_OK and this request code. Any other result code with this
    // request code is answered as USER_CANCELED, and results for other request codes are ignored.
    if ((resultCode == Activity.RESULT_OK) && (requestCode == ADDRESS_REQUEST_CODE)) {
      if (addressCallback != null) {
        // Reads the Serializable "address" extra from the returned intent as the picker's
        // ArriveAddressInfo.
        WMLDeliverAddrProvider.ArriveAddressInfo arriveAddressInfo = (WMLDeliverAddrProvider.ArriveAddressInfo) data.getExtras().getSerializable("address");
        WMLAddressResult addressResult = new WMLAddressResult();
        // Each field is copied only when non-empty, so blank fields keep the WMLAddressResult
        // defaults. Some fields are renamed on the way: area becomes countyName, areaCode becomes
        // nationalCode, address becomes detailInfo and tel becomes telNumber.
        if (!TextUtils.isEmpty(arriveAddressInfo.name)) {
          addressResult.name = arriveAddressInfo.name;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.tel)) {
          addressResult.telNumber = arriveAddressInfo.tel;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.province)) {
          addressResult.provinceName = arriveAddressInfo.province;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.area)) {
          addressResult.countyName = arriveAddressInfo.area;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.city)) {
          addressResult.cityName = arriveAddressInfo.city;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.cityCode)) {
          addressResult.cityCode = arriveAddressInfo.cityCode;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.street)) {
          addressResult.streetName = arriveAddressInfo.street;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.streetCode)) {
          addressResult.streetCode = arriveAddressInfo.streetCode;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.address)) {
          addressResult.detailInfo = arriveAddressInfo.address;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.lat)) {
          addressResult.latitude = arriveAddressInfo.lat;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.lon)) {
          addressResult.longitude = arriveAddressInfo.lon;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.areaCode)) {
          addressResult.nationalCode = arriveAddressInfo.areaCode;
        }
        if (!TextUtils.isEmpty(arriveAddressInfo.type)) {
          addressResult.type = arriveAddressInfo.type;
        }
        // The round trip through JSON text turns the result bean into a fastjson JSONObject keyed
        // by its serialized field names.
        JSONObject result = JSON.parseObject(JSON.toJSONString(addressResult));
        addressCallback.onSuccess(result);
        // Cleared after answering, so a later result with the same request code cannot answer this
        // callback a second time.
        addressCallback = null;
      }
    } else if (requestCode == ADDRESS_REQUEST_CODE){
      if (addressCallback != null) {
        // Cleared after answering, like the success path, so the cancel is reported once.
        addressCallback.onFail(BridgeResult.USER_CANCELED, new HashMap<String, String>());
        addressCallback = null;
      }
    }
  }

  @Override
  public void onDestroy() {
    // A pick still pending when the service is destroyed is answered with FAILED, so the waiting
    // caller gets an answer.
    if (addressCallback != null) {
      addressCallback.onFail(BridgeResult.FAILED, new HashMap<String, String>());
      addressCallback = null;
    }
  }

  /** The user said no to a dialog, with a button or by cancelling it. */
  private static void refused(IWMLEBizCallback callback) {
    // Shared by the cancel listener and the negative button of both dialogs; a null callback is
    // ignored.
    if (callback != null) {
      HashMap<String, String> errorInfo = new HashMap<>();
      errorInfo.put("message", "用户拒绝");
      callback.onFail(BridgeResult.USER_CANCELED, errorInfo);
    }
  }
}
