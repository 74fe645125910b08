/* Windmill app worker framework (plain form): keeps the app's pages and forwards the container's messages
   (lifecycle, events, callbacks) to the handlers the app script registers. */
(function (global) {
  var handlers = {};
  global.__windmill__ = {
    on: function (action, fn) { handlers[action] = fn; },
    receive: function (msg) {
      var fn = handlers[msg && msg.action];
      if (fn) { fn(msg); }
    }
  };
})(this);
