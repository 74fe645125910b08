/*
 * Base node of the expression syntax tree, holding a name, type byte, event id, flags and an
 * ordered child list whose children point back to their parent. Its own evaluate just yields the
 * name. Subclasses override evaluate and getType to supply branch, list, literal, pass-through and
 * event behaviour.
 */
package com.taobao.android.dinamicx.expression;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.state.BaseState;

import java.util.ArrayList;
import java.util.List;

/**
 * 表达式语法树的每个节点
 */

public class ExpressionNode {
    public static final byte TYPE_NODE = 0;
    public static final byte TYPE_VALUE = 1;
    public static final byte TYPE_LITERAL = 2;
    public static final byte TYPE_PASSTHROUGH = 3;
    public static final byte TYPE_LIST = 4;
    public static final byte TYPE_BRANCH = 5;
    public static final byte TYPE_EVENT = 6;

    public String name;

    public byte type;

    public long eventId;

    ExpressionNode parent;

    public List<ExpressionNode> children;

    private short flags;

    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }



    /**
     * Null nodes are ignored; the list is created on the first add, and the child's parent is set
     * to this node.
     */
    public void addChild(ExpressionNode node) {

        if (node == null) {
            return;
        }

        if (children == null) {
            children = new ArrayList<>();
        }

        node.parent = this;

        children.add(node);
    }

    /**
     * Returns null, not an empty list, until a child has been added.
     */
    public  List<ExpressionNode> getChildren() {
        if (children != null) {
            return children;
        } else {
            return null;
        }
    }

    public Object evaluate(@Nullable BaseState skvState, RenderContext renderContext) {

        return name;
    }

    public byte getType() {
        return TYPE_NODE;
    }

    public short getFlags() {
        return flags;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    @Override
    public String toString() {

        // Builds the name plus a dot, then appends each child's string in order; for example, a
        // with leaf children b and c gives "a.b.c.".
        String result = name + ".";

        if(children != null) {

            for(ExpressionNode node : children) {

                result += node.toString();
            }
        }

        return result;
    }
}
