package com.taobao.android.dinamicx.template.loader.binary;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.BranchNode;
import com.taobao.android.dinamicx.expression.EventNode;
import com.taobao.android.dinamicx.expression.ExpressionNode;
import com.taobao.android.dinamicx.expression.ListNode;
import com.taobao.android.dinamicx.expression.LiteralNode;
import com.taobao.android.dinamicx.expression.PassthroughNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression table of a binary template: a short expression count, then each expression as a
 * node tree. A node is its type byte (ExpressionNode.TYPE_*), the long index of its name in the var
 * string table (negative: no name), for an event node its long event id, a child count byte and its
 * children. Expressions are looked up by their index in the table.
 */
public class ExpressionLoader {
    private final StringPool varStringPool;
    private final List<ExpressionNode> expressions = new ArrayList<>();

    public ExpressionLoader(StringPool varStringPool) {
        this.varStringPool = varStringPool;
    }

    /** Reads the table of byteCount bytes at the reader's position; false if it is malformed. */
    public boolean load(int byteCount, BinaryReader reader, RenderContext renderContext) {
        expressions.clear();
        if (byteCount == 0) {
            return true;
        }
        int startPos = reader.getPos();
        short count = reader.readShort();
        if (count < 0) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            ExpressionNode node = readNode(reader);
            if (node == null) {
                return false;
            }
            expressions.add(node);
        }
        return reader.getPos() - startPos == byteCount;
    }

    private ExpressionNode readNode(BinaryReader reader) {
        ExpressionNode node;
        byte type = reader.readByte();
        switch (type) {
            case ExpressionNode.TYPE_NODE:
                node = new ExpressionNode();
                break;
            case ExpressionNode.TYPE_VALUE:
            case ExpressionNode.TYPE_LITERAL:
                node = new LiteralNode();
                break;
            case ExpressionNode.TYPE_PASSTHROUGH:
                node = new PassthroughNode();
                break;
            case ExpressionNode.TYPE_LIST:
                node = new ListNode();
                break;
            case ExpressionNode.TYPE_BRANCH:
                node = new BranchNode();
                break;
            case ExpressionNode.TYPE_EVENT:
                node = new EventNode();
                break;
            default:
                return null;
        }
        long nameIndex = reader.readLong();
        if (nameIndex >= 0) {
            node.setName(varStringPool.getString(nameIndex));
        }
        if (type == ExpressionNode.TYPE_EVENT) {
            node.eventId = reader.readLong();
        }
        byte childCount = reader.readByte();
        for (int i = 0; i < childCount; i++) {
            ExpressionNode child = readNode(reader);
            if (child == null) {
                return null;
            }
            node.addChild(child);
        }
        return node;
    }

    /** The expression at the index, or null when there is none. */
    public ExpressionNode getExpression(long index) {
        if (index < 0 || index >= expressions.size()) {
            return null;
        }
        return expressions.get((int) index);
    }
}
