/* Windmill webview DSL worker (plain form): registers the webview page runtime with the app worker framework. */
(function (global) {
  if (global.__windmill__) { global.__windmill__.dsl = 'webview'; }
})(this);
