/* Windmill web-view renderer API (plain form): links a page to the worker through the WindVane "Windmill" plugin. */
(function (global) {
  global.WindmillRenderer = {
    postMessage: function (msg) {
      global.WindVane && global.WindVane.call('Windmill', 'postMessage', msg);
    }
  };
})(window);
