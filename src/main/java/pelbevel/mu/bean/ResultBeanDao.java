/*
 * Maps ResultBean to the SQLite table RESULT_BEAN, which has seven columns. Each column has a
 * fixed position: Property ordinal n is bind index n+1 and cursor offset+n. The table methods,
 * both bindValues, both readEntity and Properties must therefore keep the same order. Inserting a
 * bean with a null id leaves _id unbound, SQLite assigns it, and updateKeyAfterInsert writes it
 * back into the bean.
 */
package pelbevel.mu.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for ResultBean, written by hand in the form the greenDAO generator gives. DaoConfig reads
 * TABLENAME and the Property fields of Properties by reflection; their ordinals are the column
 * positions used in bindValues and readEntity.
 */
public class ResultBeanDao extends AbstractDao<ResultBean, Long> {

    /**
     * Read by DaoConfig and must match the table name in createTable and dropTable.
     */
    public static final String TABLENAME = "RESULT_BEAN";

    public static class Properties {
        /**
         * The key maps to the "_id" column and is the only Property with the primary-key flag set.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Xml = new Property(2, String.class, "xml", false, "XML");
        public final static Property BehaviorTree = new Property(3, String.class, "behaviorTree", false, "BEHAVIOR_TREE");
        public final static Property ProjectAttachment = new Property(4, String.class, "projectAttachment", false, "PROJECT_ATTACHMENT");
        public final static Property ProjectImage = new Property(5, String.class, "projectImage", false, "PROJECT_IMAGE");
        /**
         * Typed int.class, which matches the primitive field and the NOT NULL column; every other
         * Property is a nullable object type.
         */
        public final static Property RobotId = new Property(6, int.class, "robotId", false, "ROBOT_ID");
    }

    public ResultBeanDao(DaoConfig config) {
        super(config);
    }

    public ResultBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists adds IF NOT EXISTS, so a second call with true does nothing while a call with
     * false fails if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that keep rising instead of reusing the id of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"RESULT_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"NAME\" TEXT,"
                + "\"XML\" TEXT,"
                + "\"BEHAVIOR_TREE\" TEXT,"
                + "\"PROJECT_ATTACHMENT\" TEXT,"
                + "\"PROJECT_IMAGE\" TEXT,"
                + "\"ROBOT_ID\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so the drop does not fail when the table is absent.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESULT_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ResultBean entity) {
        // Clears the bindings first, so any value skipped below stays NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            // Name is ordinal 1 and is bound at index 2, because bind indices start at 1.
            stmt.bindString(2, name);
        }
        String xml = entity.getXml();
        if (xml != null) {
            stmt.bindString(3, xml);
        }
        String behaviorTree = entity.getBehaviorTree();
        if (behaviorTree != null) {
            stmt.bindString(4, behaviorTree);
        }
        String projectAttachment = entity.getProjectAttachment();
        if (projectAttachment != null) {
            stmt.bindString(5, projectAttachment);
        }
        String projectImage = entity.getProjectImage();
        if (projectImage != null) {
            stmt.bindString(6, projectImage);
        }
        // Always bound because robotId is a primitive and the column is NOT NULL.
        stmt.bindLong(7, entity.getRobotId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ResultBean entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String xml = entity.getXml();
        if (xml != null) {
            stmt.bindString(3, xml);
        }
        String behaviorTree = entity.getBehaviorTree();
        if (behaviorTree != null) {
            stmt.bindString(4, behaviorTree);
        }
        String projectAttachment = entity.getProjectAttachment();
        if (projectAttachment != null) {
            stmt.bindString(5, projectAttachment);
        }
        String projectImage = entity.getProjectImage();
        if (projectImage != null) {
            stmt.bindString(6, projectImage);
        }
        stmt.bindLong(7, entity.getRobotId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ResultBean readEntity(Cursor cursor, int offset) {
        // Reads the columns by position, offset to offset+6, and maps each SQL NULL to Java null
        // except robotId, which is never null.
        return new ResultBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.getInt(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, ResultBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setXml(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBehaviorTree(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setProjectAttachment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProjectImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRobotId(cursor.getInt(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(ResultBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ResultBean entity) {
        // Returns null both for a null entity and for one that has not been inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ResultBean entity) {
        // Unlike getKey, this reads from entity directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // ResultBean has a setter for every column, which the three-argument readEntity and
        // updateKeyAfterInsert rely on.
        return true;
    }
}
