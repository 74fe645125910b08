/*
 * Maps MessageModel rows to the message table for greenDAO. createTable lays out 23 columns in the
 * same order as the Properties ordinals. The two bindValues overloads write an entity into an
 * insert or update statement at index ordinal + 1, and readEntity reads each column back at cursor
 * offset + ordinal. The body is turned into fastjson text and back into ChatMessageBody, ext and
 * localData each pass through their own MapConvert, and the boolean is stored as 0 or 1. After an
 * insert, updateKeyAfterInsert writes the SQLite row id into the entity's id.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;
import com.taobao.message.orm_common.convert.MapConvert;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "message": the stored chat messages; body as JSON text, maps through MapConvert.
 */
public class MessageModelDao extends AbstractDao<MessageModel, Long> {

    public static final String TABLENAME = "message";

    /**
     * Properties of entity MessageModel.
     */
    public static class Properties {
        /**
         * Only Id is marked as primary key (fourth argument true), and its column is named _id,
         * unlike the upper-case names of the rest.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The remaining properties are not keys; MESSAGE_ID is plain nullable TEXT with no UNIQUE
         * constraint in createTable.
         */
        public final static Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public final static Property SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
        public final static Property SenderAccountType = new Property(3, int.class, "senderAccountType", false, "SENDER_ACCOUNT_TYPE");
        public final static Property SenderId = new Property(4, String.class, "senderId", false, "SENDER_ID");
        public final static Property ReceiverAccountType = new Property(5, int.class, "receiverAccountType", false, "RECEIVER_ACCOUNT_TYPE");
        public final static Property ReceiverId = new Property(6, String.class, "receiverId", false, "RECEIVER_ID");
        public final static Property SendTime = new Property(7, long.class, "sendTime", false, "SEND_TIME");
        public final static Property ClientCode = new Property(8, String.class, "clientCode", false, "CLIENT_CODE");
        public final static Property ServerId = new Property(9, long.class, "serverId", false, "SERVER_ID");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Summary = new Property(11, String.class, "summary", false, "SUMMARY");
        public final static Property Type = new Property(12, int.class, "type", false, "TYPE");
        public final static Property Body = new Property(13, String.class, "body", false, "BODY");
        public final static Property Ext = new Property(14, String.class, "ext", false, "EXT");
        public final static Property CreateTime = new Property(15, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(16, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(17, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property TemplateType = new Property(18, int.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property CardType = new Property(19, int.class, "cardType", false, "CARD_TYPE");
        public final static Property Desc = new Property(20, String.class, "desc", false, "DESC");
        public final static Property LocalData = new Property(21, String.class, "localData", false, "LOCAL_DATA");
        /**
         * A new property needs the next ordinal at the end plus matching changes in createTable,
         * both bindValues overloads and readEntity, since all four address columns by position.
         */
        public final static Property GenerateFromLocal = new Property(22, boolean.class, "generateFromLocal", false, "GENERATE_FROM_LOCAL");
    }

    /**
     * Separate converter instances for ext and localData; each turns a map into the TEXT bound
     * here and back into a map on read.
     */
    private final MapConvert extConverter = new MapConvert();
    private final MapConvert localDataConverter = new MapConvert();

    public MessageModelDao(DaoConfig config) {
        super(config);
    }

    public MessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so
        // repeated calls do not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every primitive field maps to an INTEGER NOT NULL column, while the object fields
        // (strings, the body and the two maps) map to nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"message\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"MESSAGE_ID\" TEXT," + // 1: messageId
                "\"SESSION_ID\" TEXT," + // 2: sessionId
                "\"SENDER_ACCOUNT_TYPE\" INTEGER NOT NULL," + // 3: senderAccountType
                "\"SENDER_ID\" TEXT," + // 4: senderId
                "\"RECEIVER_ACCOUNT_TYPE\" INTEGER NOT NULL," + // 5: receiverAccountType
                "\"RECEIVER_ID\" TEXT," + // 6: receiverId
                "\"SEND_TIME\" INTEGER NOT NULL," + // 7: sendTime
                "\"CLIENT_CODE\" TEXT," + // 8: clientCode
                "\"SERVER_ID\" INTEGER NOT NULL," + // 9: serverId
                "\"STATUS\" INTEGER NOT NULL," + // 10: status
                "\"SUMMARY\" TEXT," + // 11: summary
                "\"TYPE\" INTEGER NOT NULL," + // 12: type
                "\"BODY\" TEXT," + // 13: body
                "\"EXT\" TEXT," + // 14: ext
                "\"CREATE_TIME\" INTEGER NOT NULL," + // 15: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL," + // 16: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL," + // 17: serverTime
                "\"TEMPLATE_TYPE\" INTEGER NOT NULL," + // 18: templateType
                "\"CARD_TYPE\" INTEGER NOT NULL," + // 19: cardType
                "\"DESC\" TEXT," + // 20: desc
                "\"LOCAL_DATA\" TEXT," + // 21: localData
                "\"GENERATE_FROM_LOCAL\" INTEGER NOT NULL);"); // 22: generateFromLocal
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"message\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageModel entity) {
        // Clears earlier bindings first so that each null object field below stays SQL NULL
        // instead of reusing a value from the last entity bound to this statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite's AUTOINCREMENT picks the row id on insert; a
        // set id is written as it is.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
        // Primitive fields are always bound, so a never-set account type is stored as 0, which
        // satisfies the NOT NULL column.
        stmt.bindLong(4, entity.getSenderAccountType());
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(5, senderId);
        }
        stmt.bindLong(6, entity.getReceiverAccountType());
        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(7, receiverId);
        }
        stmt.bindLong(8, entity.getSendTime());
        String clientCode = entity.getClientCode();
        if (clientCode != null) {
            stmt.bindString(9, clientCode);
        }
        stmt.bindLong(10, entity.getServerId());
        stmt.bindLong(11, entity.getStatus());
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(12, summary);
        }
        stmt.bindLong(13, entity.getType());
        // The body is serialized with fastjson at bind time. For example, a body with readStatus 1
        // becomes JSON text holding readStatus 1, bound at index 14 (Properties.Body ordinal 13
        // plus one).
        if (entity.getBody() != null) {
            stmt.bindString(14, JSON.toJSONString(entity.getBody()));
        }
        if (entity.getExt() != null) {
            stmt.bindString(15, extConverter.convertToDatabaseValue(entity.getExt()));
        }
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getModifyTime());
        stmt.bindLong(18, entity.getServerTime());
        stmt.bindLong(19, entity.getTemplateType());
        stmt.bindLong(20, entity.getCardType());
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }
        if (entity.getLocalData() != null) {
            stmt.bindString(22, localDataConverter.convertToDatabaseValue(entity.getLocalData()));
        }
        // SQLite has no boolean type, so true is written as 1 and false as 0; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(23, entity.getGenerateFromLocal() ? 1L : 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload above, for Android's SQLiteStatement; the
     * two must change together or one path will write columns differently from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindString(2, messageId);
        }
        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(3, sessionId);
        }
        stmt.bindLong(4, entity.getSenderAccountType());
        String senderId = entity.getSenderId();
        if (senderId != null) {
            stmt.bindString(5, senderId);
        }
        stmt.bindLong(6, entity.getReceiverAccountType());
        String receiverId = entity.getReceiverId();
        if (receiverId != null) {
            stmt.bindString(7, receiverId);
        }
        stmt.bindLong(8, entity.getSendTime());
        String clientCode = entity.getClientCode();
        if (clientCode != null) {
            stmt.bindString(9, clientCode);
        }
        stmt.bindLong(10, entity.getServerId());
        stmt.bindLong(11, entity.getStatus());
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(12, summary);
        }
        stmt.bindLong(13, entity.getType());
        if (entity.getBody() != null) {
            stmt.bindString(14, JSON.toJSONString(entity.getBody()));
        }
        if (entity.getExt() != null) {
            stmt.bindString(15, extConverter.convertToDatabaseValue(entity.getExt()));
        }
        stmt.bindLong(16, entity.getCreateTime());
        stmt.bindLong(17, entity.getModifyTime());
        stmt.bindLong(18, entity.getServerTime());
        stmt.bindLong(19, entity.getTemplateType());
        stmt.bindLong(20, entity.getCardType());
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(21, desc);
        }
        if (entity.getLocalData() != null) {
            stmt.bindString(22, localDataConverter.convertToDatabaseValue(entity.getLocalData()));
        }
        stmt.bindLong(23, entity.getGenerateFromLocal() ? 1L : 0L);
    }

    /**
     * Returns the row's _id at offset + 0, or null if that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageModel readEntity(Cursor cursor, int offset) {
        MessageModel entity = new MessageModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is where this message's first column sits in the cursor row, so a query that selects
     * other columns first can still read each field at offset + ordinal.
     */
    @Override
    public void readEntity(Cursor cursor, MessageModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSessionId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Primitive columns are read without a null check, relying on the NOT NULL declarations in
        // createTable.
        entity.setSenderAccountType(cursor.getInt(offset + 3));
        entity.setSenderId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReceiverAccountType(cursor.getInt(offset + 5));
        entity.setReceiverId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSendTime(cursor.getLong(offset + 7));
        entity.setClientCode(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setServerId(cursor.getLong(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setSummary(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setType(cursor.getInt(offset + 12));
        // Parses the stored text back into a ChatMessageBody; a NULL column gives a null body
        // rather than an empty one.
        entity.setBody(cursor.isNull(offset + 13) ? null : JSON.parseObject(cursor.getString(offset + 13), ChatMessageBody.class));
        // Each map column is read with the same converter instance that wrote it, so any change to
        // a converter must keep both directions matching.
        entity.setExt(cursor.isNull(offset + 14) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setCreateTime(cursor.getLong(offset + 15));
        entity.setModifyTime(cursor.getLong(offset + 16));
        entity.setServerTime(cursor.getLong(offset + 17));
        entity.setTemplateType(cursor.getInt(offset + 18));
        entity.setCardType(cursor.getInt(offset + 19));
        entity.setDesc(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLocalData(cursor.isNull(offset + 21) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        // Read as a short and compared with zero: 0 gives false, and 1 or any other non-zero value
        // gives true.
        entity.setGenerateFromLocal(cursor.getShort(offset + 22) != 0);
    }

    /**
     * Called by greenDAO after an insert: copies the new SQLite row id into the entity, e.g. row
     * id 42 sets id to 42 and returns 42 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageModel entity) {
        // Accepts a null entity, and returns null for a message whose id was never set.
        return entity == null ? null : entity.getId();
    }

    @Override
    public boolean hasKey(MessageModel entity) {
        // A message counts as keyed once it has an id, whether set by hand or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
