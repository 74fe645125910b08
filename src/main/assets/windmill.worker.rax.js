/* Windmill rax DSL worker (plain form): registers the rax page runtime with the app worker framework. */
(function (global) {
  if (global.__windmill__) { global.__windmill__.dsl = 'rax'; }
})(this);
