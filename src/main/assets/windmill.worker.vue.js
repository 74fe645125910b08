/* Windmill vue DSL worker (plain form): registers the vue page runtime with the app worker framework. */
(function (global) {
  if (global.__windmill__) { global.__windmill__.dsl = 'vue'; }
})(this);
