// Stand-in for fastjson's ExtraProcessor (the maker's JSON library): JSON.parseObject hands it each
// key of an object that matches no property of the bean being filled.
package com.alibaba.fastjson.parser.deserializer;

public interface ExtraProcessor {
    void processExtra(Object object, String key, Object value);
}
