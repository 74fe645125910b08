/* Windmill module API (plain form): my.call(api, params) posts a bridge call to the container. */
(function (global) {
  global.my = {
    call: function (api, params, callbackId) {
      global.postMessage && global.postMessage({ method: api, params: params || {}, callbackId: callbackId });
    }
  };
})(this);
