/*
 * Turns a binary DinamicX template into a tree of DXWidgetNode objects. loadNode first runs
 * parseHeader, which checks the leading tag and the reserved byte, reads the header offsets, and
 * loads the string, variable, expression and enum tables into pools held as fields. buildNodes
 * then walks the node stream and builds each node through the builders in RenderContext. It fills
 * each node's attributes, expressions and event expressions from those pools and nests the nodes
 * with a stack. The pools, node stack and id counter are instance fields, so each load overwrites
 * the state the previous load left on the same instance. Failures add a MonitorRecord entry to the
 * render context and most of them yield null.
 */
package com.taobao.android.dinamicx.template.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DXEnvironment;
import com.taobao.android.dinamicx.MonitorRecord;
import com.taobao.android.dinamicx.expression.ExpressionNode;
import com.taobao.android.dinamicx.template.loader.binary.BinaryMapStageLoader;
import com.taobao.android.dinamicx.template.loader.binary.BinaryReader;
import com.taobao.android.dinamicx.template.loader.binary.BinarySeekHelper;
import com.taobao.android.dinamicx.template.loader.binary.ExpressionLoader;
import com.taobao.android.dinamicx.template.loader.binary.StringPool;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.util.ScreenUtil;
import com.taobao.android.dinamicx.RenderContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class BinaryTemplateLoader {
    private static final String TAG = "BinaryLoader_TMTEST";

    //default node id
    private static final int DEFAULT_NODE_ID_START = 1000;

    /**
     * data type
     */
    public static final short FLAG_LONG_INT = 1;
    /**
     * Each data type is a distinct bit, but buildNodes compares the type short by equality, so a
     * type holding two bits matches no case and falls to default.
     */
    public static final short FLAG_LONG_LONG = 1 << 1;
    public static final short FLAG_DOUBLE = 1 << 2;
    public static final short FLAG_STRING = 1 << 3;
    public static final short FLAG_INT = 1 << 4;
    public static final short FLAG_PX_FROM_DIP_INT = 1 << 5;
    public static final short FLAG_PX_FROM_DIP_DOUBLE = 1 << 6;
    public static final short FLAG_JSON_ARRAY = 1 << 7;
    public static final short FLAG_JSON_OBJECT = 1 << 8;
    public static final short FLAG_EXPRESSION = 1 << 9;
    public static final short FLAG_EXTRA = 1 << 10;

    /**
     * The first five bytes of every template must equal this tag, or parseHeader rejects the
     * buffer.
     */
    private static final String MAGIC_TAG = "ALIDX";

    /**
     * These are the node-stream tags read by buildNodes: TAG_NODE opens a node, TAG_END closes the
     * current one, and any other value, including TAG_ERROR and TAG_RESERVED, stops parsing with
     * an error code.
     */
    public static final int TAG_NODE = 0;
    public static final int TAG_END = 1;
    public static final int TAG_ERROR = 2;
    public static final int TAG_RESERVED = 3;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;

    /**
     * This is read from the header. A value of 1 or higher makes each node expression carry an
     * extra long enum key before its property key.
     */
    private int formatVersion;
    // widget stack
    private Stack<DXWidgetNode> nodeStack = new Stack<>();
    // node auto increment id
    private int nodeIdCounter = DEFAULT_NODE_ID_START;

    private StringPool stringPool = new StringPool();
    private StringPool varStringPool = new StringPool();
    /**
     * The expression and enum loaders receive varStringPool at construction, so they hold the same
     * instance that parseHeader later fills.
     */
    private ExpressionLoader exprLoader = new ExpressionLoader(varStringPool);
    /**
     * During parseHeader this records a position that buildNodes later compares with the reader
     * position, to confirm the node stream ended where expected.
     */
    private BinarySeekHelper nameTableLoader = new BinarySeekHelper();
    private BinaryMapStageLoader enumLoader = new BinaryMapStageLoader(varStringPool);

    /**
     * A null buffer returns null without parsing. Otherwise a null reader from parseHeader makes
     * buildNodes return null as well.
     */
    public DXWidgetNode loadNode(byte[] data, RenderContext renderContext, Context context) {
        if (data == null) {
            renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70001));
            return null;
        }
        BinaryReader container = parseHeader(data, renderContext);
        return buildNodes(container, renderContext, context);
    }

    /**
     * check tag
     * read name table, string table, var table, expression table
     * read enum maps
     */
    private BinaryReader parseHeader(byte[] sources, RenderContext renderContext) {
        // parseHeader returns null on a short buffer, a wrong tag or a wrong reserved byte. Past
        // those checks it returns the reader even if some tables failed to load, and buildNodes
        // then detects a bad layout by position.
        BinaryReader reader = new BinaryReader();
        // magic tag
        if (sources.length < MAGIC_TAG.length()) {
            Log.e(TAG, "loadFromBuffer failed buffer is too short:" + sources.length);
            renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70003));
            return null;
        }
        // The bytes are decoded with the platform default charset, and the comparison succeeds
        // only if they spell the tag exactly.
        String tag = new String(sources, 0, 5);
        if (!MAGIC_TAG.equals(tag)){
            Log.e(TAG, "loadFromBuffer failed tag is invalidate:" + tag);
            renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70003));
            return null;
        }
        reader.setBuffer(sources);
        // skip tag
        reader.skip(5);
        //reserved byte
        byte reserved = reader.readByte();
        // The sixth byte must be 3; any other value ends loading.
        if(reserved != (byte)3){
            renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70002));
            return null;
        }

        // start to read header
        formatVersion = reader.readShort();
        short nameSize = reader.readShort();
        // A negative length, or one longer than the bytes left, is rejected. For example, with 40
        // bytes left a size of 41 fails, and since a short is signed, a stored value above 32767
        // reads negative and is rejected too.
        if (nameSize < 0 || nameSize > reader.getBuffer().length - reader.getPos()) {
            Log.e(TAG, "loadFromBuffer failed name size is invalidate:" + nameSize);
            renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70014));
            return null;
        }
        // The name is taken straight from the buffer at the current position, so the skip that
        // follows is needed to move past it.
        String hashMapName = new String(reader.getBuffer(), reader.getPos(), nameSize);
        reader.skip(nameSize);
        // encode page version
        reader.setVersion(reader.readShort());
        int nameTableLength = reader.readInt();
        int nameTableHeadPos = reader.readInt();
        int stringTableHeadPos = reader.readInt();
        int stringTableLength = reader.readInt();
        int varTableHeadPos = reader.readInt();
        int varTableLength = reader.readInt();
        int exprTableHeadPos = reader.readInt();
        int exprTableLength = reader.readInt();
        int enumTableHeadPos = reader.readInt();
        int enumTableLength = reader.readInt();

        // each table must start where the previous one ended
        if (reader.checkLength(nameTableLength)){
            // This must run first, because the check that follows expects the reader to sit at
            // stringTableHeadPos once seekBy returns.
            nameTableLoader.seekBy(hashMapName, nameTableHeadPos, reader);

            if (reader.getPos() == stringTableHeadPos){
                if(!stringPool.load(stringTableLength, reader, renderContext)){
                    Log.e(TAG, "string loadFromBuffer error!");
                }
            }else {
                renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70004));
                Log.e(TAG, "string pos error:" + stringTableHeadPos + "  read pos:" + reader.getPos());
            }

            if (reader.getPos() == varTableHeadPos){
                if(!varStringPool.load(varTableLength, reader, renderContext)){
                    Log.e(TAG, "var string loadFromBuffer error!");
                }
            }else {
                renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70007));
                Log.e(TAG, "var string pos error:" + varTableHeadPos + "  read pos:" + reader.getPos());
            }

            if (reader.getPos() == exprTableHeadPos){
                if(!exprLoader.load(exprTableLength, reader, renderContext)){
                    Log.e(TAG, "expr loadFromBuffer error!");
                }
            }else {
                renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70010));
                Log.e(TAG, "expr pos error:" + exprTableHeadPos + "  read pos:" + reader.getPos());
            }

            if (reader.getPos() == enumTableHeadPos){
                if(!enumLoader.loadMaps(enumTableLength, reader, renderContext)){
                    Log.e(TAG, "enum loadFromBuffer error!");
                }
            }else {
                renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70013));
                Log.e(TAG, "enum pos error:" + enumTableHeadPos + "  read pos:" + reader.getPos());
            }
        }else {
            renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70014));
        }

        reader.checkLength(nameTableLength);
        return reader;
    }

    /**
     * Builds the widget tree from the node table. Each node tag is followed by
     * its attributes, its expressions and its event expressions.
     */
    private DXWidgetNode buildNodes(BinaryReader reader, RenderContext renderContext, Context context){
        // A null reader means parseHeader already recorded the failure, so nothing more is added
        // here.
        if (reader == null){
            return null;
        }
        // Node stack
        DXWidgetNode root = null;
        DXWidgetNode tmp = null;
        // State from any earlier load on this instance is cleared and ids restart at 1000 for each
        // tree, so the first node built gets id 1000.
        nodeStack.clear();
        // reset node id
        nodeIdCounter = DEFAULT_NODE_ID_START;
        try {
            // Each pass handles one tag byte and then reads the next. The loop ends on a
            // completion code, on a return after a fatal error, or on an exception, which the
            // outer catch turns into null.
            byte tag = reader.readByte();
            // 0 => continue
            // 1 => complete
            // 2 => invalidate tag type
            int completeCode = 0;
            boolean buildSuccess;
            while (true){
                // check flag status
                switch (tag){
                    case TAG_NODE:
                        buildSuccess = true;
                        // the previous node becomes the parent of the following nodes
                        if (tmp !=null || !nodeStack.isEmpty()){
                            nodeStack.push(tmp);
                        }

                        DXWidgetNode curNode;
                        long widgetNodeId = reader.readLong();
                        // Without a builder map no node can be built, so loading stops with null
                        // and no monitor entry.
                        if(renderContext.getNodeBuilders() == null){
                            return null;
                        }
                        // find builder
                        IDXBuilderWidgetNode nodeBuilder = renderContext.getNodeBuilders().get(widgetNodeId);
                        if (nodeBuilder !=null){
                            curNode = null;
                            try {
                                // 执行build() 创建了新的节点对象并返回给curNode
                                curNode = nodeBuilder.build(context);
                                // it count the node and assign for nodeId.
                                curNode.setNodeId(nodeIdCounter++);
                                curNode.bind(renderContext);
                            }catch (Exception e){
                                // If build succeeded but setNodeId or bind threw, the node is
                                // dropped like one that failed to build.
                                curNode = null;
                                buildSuccess = false;
                                if(DXEnvironment.isDebug()){
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            MonitorRecord.Entry error = new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70024);
                            Map<String, String> params = new HashMap<>();
                            params.put("nodeHashId", String.valueOf(widgetNodeId));
                            error.params = params;
                            renderContext.getMonitor().records.add(error);
                            curNode = null;
                            buildSuccess = false;
                        }
                        // A failed root ends loading. A failed child only records an entry, and
                        // parsing continues with curNode null. Its attributes, expressions and
                        // events are still read, which keeps the reader aligned, but nothing is
                        // stored.
                        if (!buildSuccess){
                            if(nodeStack.size() == 0) {
                                renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70016));
                                return null;
                            }
                            renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70017));
                        }
                        //attributes size

                        byte count = reader.readByte();
                        // The count is a signed byte, so a stored value above 127 reads negative
                        // and the loop runs zero times.
                        for (byte i = 0; i<count; i++){
                            // read data type
                            short type = reader.readShort();
                            // Each attribute is a short type, a long key, and a payload whose size
                            // depends on the type. The reads happen whether or not curNode exists,
                            // so the bytes of a failed node are still consumed.
                            switch (type) {
                                // FLAG_LONG_INT, FLAG_INT and FLAG_EXPRESSION all read a four-byte
                                // int payload and store it with setInt.
                                case FLAG_LONG_INT:
                                    long key = reader.readLong();
                                    int value = reader.readInt();
                                    if (curNode!=null) {
                                        curNode.setInt(key, value);
                                    }
                                    break;
                                // Both longs are read, and the second is stored directly as the
                                // value rather than looked up in a pool.
                                case FLAG_LONG_LONG:
                                    // flag + hashID + hashID
                                    key = reader.readLong();
                                    long index = reader.readLong();
                                    if (curNode != null) {
                                        curNode.setLong(key, index);
                                    }
                                    break;
                                case FLAG_DOUBLE:
                                    key = reader.readLong();
                                    double dValue = reader.readDouble();
                                    if (curNode!=null) {
                                        curNode.setDouble(key, dValue);
                                    }
                                    break;
                                // The value is a long index into varStringPool. An empty or
                                // missing string aborts the whole load, but only when curNode
                                // exists, because the lookup is skipped otherwise.
                                case FLAG_STRING:
                                    key = reader.readLong();
                                    index = reader.readLong();
                                    String str;
                                    if (curNode!=null) {
                                        str = varStringPool.getString(index);
                                        if (TextUtils.isEmpty(str)){
                                            renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70018));
                                            return null;
                                        }
                                        curNode.setString(key, str);
                                    }
                                    break;
                                case FLAG_INT:
                                    key = reader.readLong();
                                    value = reader.readInt();
                                    if (curNode!=null) {
                                        curNode.setInt(key, value);
                                    }
                                    break;
                                // Both DIP cases read a double, narrow it to float, and store the
                                // converted pixel value as an int. They differ only in which
                                // ScreenUtil conversion they call.
                                case FLAG_PX_FROM_DIP_INT:
                                    key = reader.readLong();
                                    int pxFromDIP = ScreenUtil.toPixel(context, (float)reader.readDouble());
                                    if (curNode!=null) {
                                        curNode.setInt(key, pxFromDIP);
                                    }
                                    break;
                                case FLAG_PX_FROM_DIP_DOUBLE:
                                    key = reader.readLong();
                                    int pxFromDIP_Double = ScreenUtil.dip2px(context, (float)reader.readDouble());
                                    if (curNode!=null) {
                                        curNode.setInt(key, pxFromDIP_Double);
                                    }
                                    break;
                                // The string at the index is parsed as JSON before the curNode
                                // check, so a parse failure or a null result aborts the load even
                                // for a node that failed to build.
                                case FLAG_JSON_ARRAY:
                                    JSONArray array;
                                    key = reader.readLong();
                                    index = reader.readLong();
                                    try {
                                        array = JSON.parseArray(varStringPool.getString(index));
                                    }catch (Exception e){
                                        if (DXEnvironment.isDebug()) {
                                            e.printStackTrace();
                                        }
                                        array = null;
                                    }
                                    if (array == null) {
                                        renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70019));
                                        return null;
                                    }
                                    if (curNode!=null) {
                                        curNode.setArray(key, array);
                                    }
                                    break;
                                // This follows the same rule as the array case: parsing happens
                                // before the curNode check, and a failure aborts the load.
                                case FLAG_JSON_OBJECT:
                                    JSONObject object;
                                    key = reader.readLong();
                                    index = reader.readLong();
                                    try {
                                        object = JSON.parseObject(varStringPool.getString(index));
                                    }catch (Exception e){
                                        if (DXEnvironment.isDebug()) {
                                            e.printStackTrace();
                                        }
                                        object = null;
                                    }
                                    if (object == null) {
                                        renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70020));
                                        return null;
                                    }
                                    if (curNode!=null) {
                                        curNode.setObject(key, object);
                                    }
                                    break;
                                case FLAG_EXPRESSION:
                                    key = reader.readLong();
                                    value = reader.readInt();
                                    if (curNode!=null) {
                                        curNode.setInt(key, value);
                                    }
                                    break;
                                // These types consume nothing beyond the type short, so the next
                                // read is taken as the next attribute's type.
                                case FLAG_EXTRA:
                                default:
                                    break;
                            }
                        }
                        // expressions of the node
                        byte expressionSize = reader.readByte();
                        // The expression map is created only when there is at least one expression
                        // and the node has none yet.
                        if (expressionSize > 0 && curNode != null && curNode.getExpressions() == null) {
                            curNode.initExpressions(expressionSize);
                        }
                        // Each entry holds a short property flag, a long enum key when
                        // formatVersion is at least 1, a long property key, and a long index into
                        // the expression table.
                        for (int i = 0; i<expressionSize; i++) {
                            // 16bit
                            short property = reader.readShort();
                            long enumIndex;
                            if (formatVersion >= 1) {
                                enumIndex = reader.readLong();
                            }else {
                                enumIndex =0;
                            }
                            // the property key
                            long index = reader.readLong();
                            // A zero enum key, or any entry from format version 0, falls back to
                            // the property key. For example, version 0 with property key 77 looks
                            // up enum map 77.
                            if (enumIndex == 0) {
                                enumIndex = index;
                            }
                            // index of expression table
                            long exprIndex = reader.readLong();
                            ExpressionNode expr;
                            if (curNode!=null){
                                // A missing expression aborts the whole load.
                                expr = exprLoader.getExpression(exprIndex);
                                if (expr == null){
                                    renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70022));
                                    return null;
                                }
                                // The property short becomes the expression's flags before the
                                // expression is stored under the property key.
                                expr.setFlags(property);
                                curNode.getExpressions().put(index, expr);
                                // Only an expression whose property equals FLAG_EXPRESSION gets an
                                // enum map, and only when the enum tables hold a map under
                                // enumIndex. The node's enum map is created on first use.
                                if (property == FLAG_EXPRESSION && enumLoader.getStringIntMaps() != null && enumLoader.getStringIntMaps().get(enumIndex) != null) {
                                        if (curNode.getEnumMap() == null){
                                            curNode.initEnumMap();
                                        }
                                        curNode.getEnumMap().put(index, enumLoader.getStringIntMaps().get(enumIndex));
                                }
                            }
                        }

                        // store the event. store key and exprIndex
                        byte eventSize = reader.readByte();
                        // Events follow the same pattern: a signed byte count, then pairs of event
                        // key and expression index. A missing expression aborts the load.
                        if (eventSize > 0 && curNode != null && curNode.getEventExprs() == null) {
                            curNode.initEventExprs(eventSize);
                        }
                        for (int i = 0; i<eventSize; i++) {
                            //  the index of the event
                            long eventIndex = reader.readLong();
                            // the index of the expreArray in expression table
                            long exprIndex = reader.readLong();
                            if (curNode!=null){
                                ExpressionNode eventExpr = exprLoader.getExpression(exprIndex);
                                if (eventExpr == null){
                                    renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70023));
                                    return null;
                                }
                                curNode.getEventExprs().put(eventIndex, eventExpr);
                            }
                        }
                        // tmp may be null after a failed child; it still holds a stack slot so
                        // the next TAG_END attaches nothing and pops the right parent.
                        tmp = curNode;
                        break;
                    // Take the stream NODE A, NODE B, END, END. A is read with an empty stack and
                    // becomes tmp, and B pushes A. The first END pops A, adds B to it and sets tmp
                    // to A. The second END finds the stack empty and sets code 1, so A becomes the
                    // root.
                    case TAG_END:
                        // close the current node and attach it to its parent on the stack
                        if(nodeStack.size() > 0){
                            DXWidgetNode peek = nodeStack.pop();
                            if (peek != null && tmp != null) {
                                peek.addChild(tmp);
                            }
                            //循环，直到 nodeStack.size <=0 表示根，此时peek == root。
                            tmp = peek;
                        }else {
                            // root node has ended. complete op
                            completeCode = 1;
                        }
                        break;
                    default:
                        // error
                        completeCode = 2;
                        Log.e(TAG, "invalidate tag type:" + tag);
                        break;
                }
                // Code 1 is a clean end at the root, and code 2 is an unknown tag. In either case
                // the reader must sit exactly at the position nameTableLoader recorded, or no root
                // is returned. With code 2 fixCode is 2 whatever the position, so the result is
                // always null.
                if (completeCode != 0){
                    // parsing ended
                    if (1 != completeCode){
                        // an error leaves no root
                        root = null;
                    }
                    // check position
                    int fixCode = reader.getPos() == nameTableLoader.getPosition() ? completeCode:2;
                    if (fixCode == 2){
                        // proto offset
                        renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70015));
                    }else {
                        // The last TAG_END before completion left the outermost node in tmp; for a
                        // single-node stream, tmp is that node.
                        root = tmp;
                    }
                    break;
                }

                tag = reader.readByte();
            }

        }catch (Exception e){
            // readByte occur exception
            if (DXEnvironment.isDebug()) {
                e.printStackTrace();
            }
            // Any exception in the loop, such as a read past the end of the buffer, lands here and
            // yields null.
            renderContext.getMonitor().records.add(new MonitorRecord.Entry("Pipeline", "Pipeline_Stage_Load_Binary", 70021));
            return null;
        }
        // Only a root with a container is registered with it and given the counter, which holds
        // the next unused id. For example, a root and two children built in turn take ids 1000 to
        // 1002, so the counter is 1003.
        if (root!=null){
            if (root.getContainer() != null) {
                root.getContainer().addNode(root);
                root.setCounter(nodeIdCounter);
            }
        }
        return root;
    }

    /**
     * These getters return the live instances, so their contents change with the next load on this
     * loader.
     */
    public BinaryMapStageLoader getEnumLoader() {
        return enumLoader;
    }

    public ExpressionLoader getExprLoader() {
        return exprLoader;
    }

    public StringPool getStringPool() {
        return stringPool;
    }

    public StringPool getVarStringPool() {
        return varStringPool;
    }
}
