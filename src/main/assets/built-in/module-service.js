// Built-in QAP module service for Weex pages (registered as "qap_module_service"); it adds no
// instance services of its own.
service.register('qap_module_service', {
  create: function (id, env, config) {
    return {};
  }
});
