/*
 * Stand-in for the message SDK's Code (no registry serves it): the identifier of a message, session or node, compared by value.
 */
package com.taobao.message.common.code;

import java.io.Serializable;

public class Code implements Serializable {
    private String id;

    public Code() {
    }

    public Code(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Code && id != null && id.equals(((Code) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
