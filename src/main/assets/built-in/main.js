// Built-in QAP JS SDK framework for Weex pages: exposes QN.call(class, method, params) over the
// "qapcaller" module.
(function (global) {
  var caller = null;
  global.QN = {
    call: function (className, method, params, success, fail) {
      if (!caller && global.weex && weex.requireModule) {
        caller = weex.requireModule('qapcaller');
      }
      if (caller) {
        caller.call(className, method, JSON.stringify(params || {}), success, fail, null);
      }
    }
  };
})(this);
