// Stand-in for fastjson's JSONException (the maker's JSON library): the unchecked error the
// replacement throws when a text is not JSON or a value can't be mapped to the asked type.
package com.alibaba.fastjson;

public class JSONException extends RuntimeException {

    public JSONException() {
        super();
    }

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
