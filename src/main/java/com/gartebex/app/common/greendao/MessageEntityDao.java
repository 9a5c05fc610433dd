/*
 * Maps MessageEntity objects to rows of the MESSAGE_ENTITY table through greenDAO's AbstractDao
 * hooks. Writes go from the entity through bindValues into a prepared statement. Reads go from a
 * cursor through readEntity into an object. After an insert, updateKeyAfterInsert copies the new
 * row id back. One column order ties these together: the Properties ordinal, the createTable
 * position, the cursor offset and the bind index minus one must agree for every column.
 */
package com.gartebex.app.common.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.gartebex.app.common.entity.MessageEntity;

/**
 * DAO for table "MESSAGE_ENTITY".
 */
public class MessageEntityDao extends AbstractDao<MessageEntity, Long> {

    public static final String TABLENAME = "MESSAGE_ENTITY";

    /**
     * Properties of entity MessageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which is also its cursor offset in
         * readEntity and one less than its bind index; true marks the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SenderId = new Property(1, int.class, "senderId", false, "SENDER_ID");
        public final static Property SenderType = new Property(2, String.class, "senderType", false, "SENDER_TYPE");
        public final static Property ReceiverId = new Property(3, int.class, "receiverId", false, "RECEIVER_ID");
        public final static Property ReceiverType = new Property(4, String.class, "receiverType", false, "RECEIVER_TYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(6, String.class, "time", false, "TIME");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
    }


    public MessageEntityDao(DaoConfig config) {
        super(config);
    }

    public MessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any used before in this table, so a
        // deleted message's id is not given out again; the three int columns are NOT NULL,
        // matching the entity's primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 1: senderId
                "\"SENDER_TYPE\" TEXT ," + // 2: senderType
                "\"RECEIVER_ID\" INTEGER NOT NULL ," + // 3: receiverId
                "\"RECEIVER_TYPE\" TEXT ," + // 4: receiverType
                "\"CONTENT\" TEXT ," + // 5: content
                "\"TIME\" TEXT ," + // 6: time
                "\"STATUS\" INTEGER NOT NULL);"); // 7: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageEntity entity) {
        // Bindings on a prepared statement persist between uses, so without this a null field,
        // which is skipped below, would keep the value bound for an earlier entity instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite chooses the row id and
        // updateKeyAfterInsert stores it in the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are one-based: senderId has ordinal 1 and goes to parameter 2.
        stmt.bindLong(2, entity.getSenderId());
 
        String senderType = entity.getSenderType();
        if (senderType != null) {
            stmt.bindString(3, senderType);
        }
        stmt.bindLong(4, entity.getReceiverId());
 
        String receiverType = entity.getReceiverType();
        if (receiverType != null) {
            stmt.bindString(5, receiverType);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        stmt.bindLong(8, entity.getStatus());
    }

    /**
     * Same bindings for the Android SQLiteStatement form; the two overloads must change together
     * or the two paths would write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSenderId());
 
        String senderType = entity.getSenderType();
        if (senderType != null) {
            stmt.bindString(3, senderType);
        }
        stmt.bindLong(4, entity.getReceiverId());
 
        String receiverType = entity.getReceiverType();
        if (receiverType != null) {
            stmt.bindString(5, receiverType);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(7, time);
        }
        stmt.bindLong(8, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageEntity readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so one row can hold several
        // entities; with offset 0, content is read from index 5. The int columns skip the null
        // check because the table declares them NOT NULL.
        MessageEntity entity = new MessageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // senderId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // senderType
            cursor.getInt(offset + 3), // receiverId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // receiverType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // time
            cursor.getInt(offset + 7) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageEntity entity, int offset) {
        // Overwrites every field of an existing entity from the same cursor positions as the
        // constructor above, so the two readers must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSenderId(cursor.getInt(offset + 1));
        entity.setSenderType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiverId(cursor.getInt(offset + 3));
        entity.setReceiverType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageEntity entity, long rowId) {
        // Copies the id SQLite gave the new row into the entity, so a later update or delete of
        // that object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageEntity entity) {
        // A message counts as stored only once it has an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
