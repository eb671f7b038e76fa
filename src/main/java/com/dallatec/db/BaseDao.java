/*
 * Generic reflection-driven data access over one SQLite table: a subclass fixes the entity type
 * and the key type. The constructor reads the entity type from the subclass's generic superclass,
 * gets parallel field-name and field-type arrays from ReflectUtil, finds the primary key by its
 * enabled @FieldFlag, and prebuilds the insert and update SQL. Reads build SELECT text and map
 * each cursor row back to a new entity by field name, while writes bind entity field values in
 * that same field order. Each public operation opens the database through getWritableDb, which
 * stores it in the shared db field, and closes it with closeDb before returning.
 */
package com.dallatec.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dallatec.util.DateUtil;
import com.dallatec.util.FieldFlag;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.ReflectUtil;
import com.dallatec.util.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 通用的数据库访问基类
 */
public class BaseDao<T, PK extends Serializable> {
	protected String tableName;
	protected DatabaseHelper2 helper;
	/**
	 * Holds the last handle from getWritableDb; every operation reassigns it and closeDb closes
	 * it, so it is only meaningful during a call.
	 */
	SQLiteDatabase db;
	/**
	 * Holds two parallel arrays from ReflectUtil under the keys "fieldName" (String[]) and
	 * "fieldType" (Class<?>[]); index i of each describes the same field, and the generated SQL
	 * uses field names as column names.
	 */
	HashMap<Object, Object> fieldMap = new HashMap<Object, Object>();
	protected Class<T> entityClass;
	String primaryKeyColumn;// 主健字段名
	protected String insertSql;// 插入语句
	protected String updateSql;// 更新语句

	public BaseDao(Context context, String tableName) {
		this.tableName = tableName;
		// getClass() is the runtime subclass, so for a class declared as extends BaseDao<Users,
		// Integer>, index 0 gives Users.class; entityClass must be set before fieldMap, and
		// fieldMap before the two SQL builders that read it.
		this.entityClass = (Class<T>) getTypeArgument(getClass(), 0);
		helper = new DatabaseHelper2(context);
		fieldMap = ReflectUtil.getFieldMap(entityClass);
		primaryKeyColumn = getPrimaryKeyName(entityClass);
		insertSql = buildInsertSql();
		updateSql = buildUpdateSql();

	}

	/**
	 * 获取父类指定位置的泛型参数类型
	 */
	public static Class<?> getTypeArgument(Class<?> clazz, int index) {
		Type genType = clazz.getGenericSuperclass();
		// A class whose direct superclass isn't parameterized, such as BaseDao itself, gets
		// Object.class instead of an exception.
		if (!(genType instanceof ParameterizedType)) {
			return Object.class;
		} else {
			Type[] params = ((ParameterizedType) genType)
					.getActualTypeArguments();
			// For BaseDao<T, PK> the valid indexes are 0 and 1.
			if (index >= params.length || index < 0) {
				throw new IndexOutOfBoundsException(
						"Index: "
								+ index
								+ ", Size of Parameterized Type: "
								+ params.length);
			} else {
				return (Class<?>) params[index];
			}
		}
	}

	/**
	 * 构建查询的sql语句
	 */
	private String buildSelectSql(boolean distinct, String tables,
			String[] columns, String where, String groupBy, String having,
			String orderBy, Integer offset, Integer limit) {
		// SQL only allows HAVING together with GROUP BY, so this case is rejected before any text
		// is built.
		if (TextUtils.isEmpty(groupBy) && !TextUtils.isEmpty(having)) {
			throw new IllegalArgumentException(
					"HAVING clauses are only permitted when using a groupBy clause");
		}
		StringBuilder query = new StringBuilder("SELECT ");
		if (distinct) {
			query.append("DISTINCT ");
		}
		// Null or empty columns select every column.
		if (columns == null || columns.length == 0) {
			query.append("* ");
		} else {
			appendColumns(query, columns);
		}
		query.append("FROM ");
		query.append(tables);
		appendClause(query, " WHERE ", where);
		appendClause(query, " GROUP BY ", groupBy);
		appendClause(query, " HAVING ", having);
		appendClause(query, " ORDER BY ", orderBy);

		// 判断缺省情况
		if ((limit != null && limit > 0) && (offset == null)) {
			query.append(" LIMIT ").append(limit);
		}

		// 同时指定偏移量和条数
		if ((limit != null && limit > 0) && (offset != null && offset >= 0)) {
			query.append(" LIMIT ").append(offset).append(",").append(limit);
		}
		return query.toString();
	}

	private static void appendClause(StringBuilder s, String name, String clause) {
		if (!TextUtils.isEmpty(clause)) {
			s.append(name);
			s.append(clause);
		}
	}

	/**
	 * Add the names that are non-null in columns to s, separating them with
	 * commas.
	 */
	private void appendColumns(StringBuilder s, String[] columns) {
		int n = columns.length;
		for (int i = 0; i < n; i++) {
			String column = columns[i];
			if (column != null) {
				if (i > 0) {
					s.append(", ");
				}
				s.append(column);
			}
		}
		// The trailing space keeps the column list apart from the FROM appended next.
		s.append(' ');
	}

	/**
	 * 执行原生的Query语句
	 */
	public Cursor rawQuery2(String sql, String[] selectionArgs) {
		// The returned cursor stays open and the database is not closed here; the caller must
		// close both, for example with closeCursor and closeDb.
		return getWritableDb().rawQuery(sql, selectionArgs);
	}

	protected Object getFieldValue(T t, String fieldName)
			throws IllegalAccessException, NoSuchFieldException {
		// Only fields declared directly on the object's runtime class are found; an inherited
		// field throws NoSuchFieldException.
		Field field = t.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field.get(t);
	}

	/**
	 * 获取主键字段名，查找添加@FieldFlag标签且enabled=true的。
	 */
	protected String getPrimaryKeyName(Class<T> clazz) {
		// Returns the first enabled @FieldFlag field in the order getDeclaredFields yields, or
		// null when there is none.
		Field[] declaredFields = entityClass.getDeclaredFields();
		for (Field field : declaredFields) {
			FieldFlag fieldFlag = field.getAnnotation(FieldFlag.class);
			if (fieldFlag != null) {
				if (fieldFlag.enabled()) {
					return field.getName();
				}
			}
		}
		return null;
	}

	/**
	 * 按条件排序查询
	 */
	public List<T> queryOrdered(String orderBy, Integer offset, Integer limit) {
		// Selects exactly the mapped fields, so cursorToEntity finds a column for each one.
		return queryFull(false, tableName, (String[]) fieldMap.get("fieldName"), null,
				null, null, null, orderBy, offset, limit);
	}

	/**
	 * 指定条件查询
	 */
	public List<T> queryFiltered(String selection, String[] selectionArgs,
			String orderBy, Integer offset, Integer limit) {
		return queryFull(false, tableName, (String[]) fieldMap.get("fieldName"),
				selection, selectionArgs, null, null, orderBy, offset, limit);
	}

	/**
	 * 完全查询
	 * 
	 * @param offset
	 *            起始位置
	 * @param limit
	 *            每页最大结果数
	 */
	public List<T> queryFull(boolean distinct, String tables, String[] columns,
			String where, String[] selectionArgs, String groupBy,
			String having, String orderBy, Integer offset, Integer limit) {
		db = getWritableDb();
		Cursor cursor = null;
		try {
			ArrayList<T> list = new ArrayList<T>();
			String sql = buildSelectSql(distinct, tables, columns, where,
					groupBy, having, orderBy, offset, limit);
			// selectionArgs bind in order to the ? placeholders in where and having.
			cursor = db.rawQuery(sql, selectionArgs);
			// Every row is converted before the finally block closes the cursor and the database,
			// so the list stays usable after they close.
			while (cursor.moveToNext()) {
				list.add(cursorToEntity(cursor));
			}
			return list;
		} finally {
			closeCursor(cursor);
			closeDb();
		}
	}

	public void deleteAll() {
		try {
			// Removes every row but keeps the table.
			getWritableDb().execSQL("delete from " + tableName);
		} finally {
			closeDb();
		}
	}

	public void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * 新增
	 */
	public void insert(T t) throws IllegalAccessException,
			NoSuchFieldException {
		db = getWritableDb();
		try {
			NoOpSink.ignore(insertSql);
			db.execSQL(insertSql, toInsertArgs(t));
		} finally {
			closeDb();
		}
	}

	/**
	 * 批量新增
	 */
	public void insertAll(List<T> list) throws IllegalAccessException,
			NoSuchFieldException {

		getWritableDb();
		// db was just set by getWritableDb. One transaction makes the batch all-or-nothing: if
		// building any row's args or any execSQL throws, setTransactionSuccessful is skipped and
		// endTransaction rolls every row back.
		db.beginTransaction(); // 手动设置开始事务
		try {
			NoOpSink.ignore("initInsertSql-->" + insertSql);
			for (int i = 0; i < list.size(); i++) {
				Object[] args = toInsertArgs(list.get(i));
				NoOpSink.ignore(list.get(i).toString());
				db.execSQL(insertSql, args);
			}
			db.setTransactionSuccessful();
		} finally {
			// endTransaction must run before closeDb; it commits only if setTransactionSuccessful
			// was reached.
			db.endTransaction(); // 处理完成
			closeDb();
		}
	}

	/**
	 * 批量删除，每次最多200个
	 */
	public void deleteByIds(PK... ids) {
		try {
			// No ids means no statement, though the database is still closed.
			if (ids.length > 0) {
				// Each DELETE binds at most 200 ids. Example: 450 ids give n = 450/200 + 1 = 3
				// chunks of 200, 200 and 50; 400 ids give exactly 2 chunks of 200.
				int arrayLength = 200;
				int n = ids.length % arrayLength == 0 ? ids.length
						/ arrayLength : ids.length / arrayLength + 1;
				for (int i = 0; i < n; i++) {
					// Only the last chunk may be shorter: it takes the ids left after the earlier
					// full chunks.
					int length = i < n - 1 ? arrayLength : ids.length
							- arrayLength * i;
					Object[] idsString = new Object[length];
					System.arraycopy(ids, i * arrayLength, idsString, 0,
							idsString.length);
					// Builds one ? per id in the chunk, then drops the trailing comma: 3 ids give
					// "?,?,?".
					StringBuffer buffer = new StringBuffer();
					for (Object s : idsString) {
						buffer.append('?').append(',');
					}
					buffer.deleteCharAt(buffer.length() - 1);
					getWritableDb().execSQL(
							"delete from " + tableName + " where "
									+ primaryKeyColumn + " in(" + buffer + ")",
							idsString);
				}
			}
		} finally {
			closeDb();
		}
	}

	/**
	 * 条件更新
	 * 
	 * @param columns
	 *            更新字段
	 * @param values
	 *            更新值
	 */
	public void updateColumns(String[] columns, Object[] values) {
		db = getWritableDb();
		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append("update " + tableName + " set ");
			// values must hold one value per non-_id column in the same order, then the primary
			// key value last. Example: columns {"name", "_id", "age"} give "update T set name=?,
			// age=? where key=?" with values {name, age, key}.
			for (int i = 0; i < columns.length; i++) {
				if ("_id".equals(columns[i].trim()))
					continue;
				buffer.append(columns[i]).append("=?, ");
			}
			// Removes the comma of the final "=?, ", leaving a space before "where".
			buffer.deleteCharAt(buffer.length() - 2);
			buffer.append("where " + primaryKeyColumn + "=?");
			db.execSQL(buffer.toString(), values);
		} finally {
			closeDb();
		}
	}

	protected boolean hasIdColumn(String[] columns) {
		boolean hasId = false;
		for (String column : columns) {
			// The match is exact after trimming, so "_ID" is not treated as the id column.
			if ("_id".equals(column.trim())) {
				hasId = true;
				break;
			}
		}
		return hasId;
	}

	/**
	 * 获取全部记录总数。
	 */
	public long count() {
		Cursor cursor = null;
		try {
			// COUNT of the key column counts only rows whose key is not NULL.
			String sql = "SELECT COUNT(" + primaryKeyColumn + ") FROM "
					+ tableName;
			cursor = getWritableDb().rawQuery(sql, null);
			// An aggregate without GROUP BY returns one row even on an empty table, so moveToNext
			// succeeds and the result is 0.
			cursor.moveToNext();
			return cursor.getLong(0);
		} finally {
			closeCursor(cursor);
			closeDb();
		}
	}

	/**
	 * 获取指定条件的记录总数
	 * 
	 * @param where
	 *            条件
	 */
	public long countWhere(String where, String[] args) {
		Cursor cursor = null;
		try {
			where = StringUtils.isBlank(where) ? "" : " WHERE " + where;
			// A blank where counts all rows; otherwise the caller's condition is appended and args
			// bind its placeholders.
			String sql = "SELECT COUNT(*) FROM " + tableName + where;
			cursor = getWritableDb().rawQuery(sql, args);
			cursor.moveToNext();
			return cursor.getLong(0);
		} finally {
			closeCursor(cursor);
			closeDb();
		}
	}

	/**
	 * Creates the entity with its no-argument constructor, then reads each mapped column as text
	 * and converts it by the field's simple type name; a NULL column or an unlisted type leaves
	 * the field at its default. Exceptions are printed and swallowed, so a failed construction
	 * returns null and a failed conversion returns the fields set so far.
	 */
	@SuppressWarnings("unchecked")
	public T cursorToEntity(Cursor cursor) {
		String[] fieldNames = (String[]) fieldMap.get("fieldName");
		Class<?>[] fieldTypes = (Class<?>[]) fieldMap.get("fieldType");
		int fieldSize = fieldNames.length;
		T t = null;
		try {
			t = entityClass.newInstance();

			for (int i = 0; i < fieldSize; i++) {
				String fieldName = fieldNames[i];
				String fieldType = fieldTypes[i].getSimpleName();
				String value = cursor
						.getString(cursor.getColumnIndex(fieldName));
				if (value != null) {
					if (String.class.getSimpleName().equals(fieldType)) {
						ReflectUtil.setFieldValue(t, fieldName, value);
					} else if ("int".equals(fieldType)
							|| Integer.class.getSimpleName()
									.equals(fieldType)) {
						ReflectUtil.setFieldValue(t, fieldName, Integer.parseInt(value));
					} else if ("long".equals(fieldType)
							|| Long.class.getSimpleName().equals(fieldType)) {
						ReflectUtil.setFieldValue(t, fieldName, Long.parseLong(value));
					} else if ("float".equals(fieldType)
							|| Float.class.getSimpleName().equals(fieldType)) {
						ReflectUtil.setFieldValue(t, fieldName, Float.parseFloat(value));
					} else if ("double".equals(fieldType)
							|| Double.class.getSimpleName().equals(fieldType)) {
						ReflectUtil.setFieldValue(t, fieldName, Double.parseDouble(value));
					} else if (Date.class.getSimpleName().equals(fieldType)) {
						// Dates are written as text by DateUtil.formatDateTime in the argument
						// builders and parsed back here.
						ReflectUtil.setFieldValue(t, fieldName, DateUtil.parseDateTime(value));
					} else if (boolean.class.getSimpleName().equals(fieldType)) {
						// Only primitive boolean is handled, read as an integer: "0" gives false
						// and any other integer true.
						ReflectUtil.setFieldValue(t, fieldName, Integer.parseInt(value) != 0);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 根据主键更新。
	 * 
	 * @param t
	 *            实体
	 */
	public void update(T t) throws IllegalAccessException, NoSuchFieldException {
		db = getWritableDb();
		try {
			// updateSql matches the row by primary key, and toUpdateArgs supplies the key as its
			// last argument.
			db.execSQL(updateSql, toUpdateArgs(t));
		} finally {
			closeDb();
		}
	}

	/**
	 * 根据条件查询数据，条件为空则查询所有记录。也可以拼接在where字句后面用in实现类似的条件
	 * 
	 * @param where
	 *            条件
	 * @param args
	 *            参数
	 */
	public List<T> queryWhere(String where, String[] args) {
		return queryFull(false, tableName, (String[]) fieldMap.get("fieldName"), where,
				args, null, null, null, null, null);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDb() {
		// Closes only the handle kept in db; the next getWritableDb asks the helper for an open
		// one again.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	protected Object[] toInsertArgs(T t) throws IllegalAccessException,
			NoSuchFieldException {

		String[] fieldNames = (String[]) fieldMap.get("fieldName");
		Class<?>[] fieldTypes = (Class<?>[]) fieldMap.get("fieldType");
		int fieldSize = fieldNames.length;
		// An _id field is skipped both here and in buildInsertSql, so the array is one shorter and
		// its order matches the insert placeholders.
		boolean hasId = hasIdColumn(fieldNames);
		Object[] args;
		if (hasId) {// 不需要添加的字段
			args = new Object[fieldSize - 1];
		} else {
			args = new Object[fieldSize];
		}
		int insertIndex = 0;
		for (int i = 0; i < fieldSize; i++) {
			String fieldName = fieldNames[i];
			if ("_id".equals(fieldName.trim()))
				continue;
			Object fieldValue = getFieldValue(t, fieldName);// 字段值
			Class<?> fieldType = fieldTypes[i];// 字段类型
			// Dates go in as formatted text so cursorToEntity can parse them back; a null date
			// stays NULL.
			if (Date.class.getSimpleName().equals(fieldType.getSimpleName())) {
				if (fieldValue != null) {
					args[insertIndex++] = DateUtil
							.formatDateTime((Date) fieldValue);
				} else {
					args[insertIndex++] = null;
				}
			} else {
				args[insertIndex++] = fieldValue;
			}
		}
		return args;
	}

	public SQLiteDatabase getWritableDb() {
		// On the first open, SQLiteOpenHelper runs the helper's onCreate to create the tables.
		db = helper.getWritableDatabase();
		return db;
	}

	protected Object[] toUpdateArgs(T t) throws IllegalAccessException,
			NoSuchFieldException {
		String[] fieldNames = (String[]) fieldMap.get("fieldName");
		Class<?>[] fieldTypes = (Class<?>[]) fieldMap.get("fieldType");
		int fieldSize = fieldNames.length;
		boolean hasId = hasIdColumn(fieldNames);
		Object[] args;
		// One slot per non-_id field plus one for the key: with _id present that is (fieldSize -
		// 1) + 1, without it fieldSize + 1.
		if (hasId) {
			args = new Object[fieldSize];
		} else {
			args = new Object[fieldSize + 1];
		}
		int updateIndex = 0;
		for (int i = 0; i < fieldSize; i++) {
			String fieldName = fieldNames[i];
			if ("_id".equals(fieldName.trim()))
				continue;
			Object fieldValue = getFieldValue(t, fieldName);// 字段值
			Class<?> fieldType = fieldTypes[i];// 字段类型
			if (Date.class.getSimpleName().equals(fieldType.getSimpleName())) {
				args[updateIndex++] = DateUtil
						.formatDateTime((Date) fieldValue);
			} else {
				args[updateIndex++] = fieldValue;
			}
		}
		// The key fills the last slot, matching the final ? in "where key=?".
		args[args.length - 1] = getFieldValue(t, primaryKeyColumn);
		return args;
	}

	/**
	 * 构造更新语句
	 */
	protected String buildUpdateSql() {
		// Example: fields {_id, code, name} with key code give "update T set code=?, name=? where
		// code=?".
		String[] fieldNames = (String[]) fieldMap.get("fieldName");
		StringBuffer buffer = new StringBuffer();
		buffer.append("update " + tableName + " set ");
		for (String fieldName : fieldNames) {
			if ("_id".equals(fieldName.trim()))// 不需要添加的字段 _id
				continue;
			buffer.append(fieldName).append("=?, ");
		}
		buffer.deleteCharAt(buffer.length() - 2);// 清除最后一个,号
		buffer.append("where " + primaryKeyColumn + "=?");
		return buffer.toString();
	}

	/**
	 * 构造插入语句
	 */
	protected String buildInsertSql() {
		String[] fieldNames = (String[]) fieldMap.get("fieldName");
		int fieldSize = fieldNames.length;
		StringBuffer buffer = new StringBuffer();
		StringBuffer valueBuffer = new StringBuffer();
		// The entity needs at least one field besides _id; otherwise both buffers stay empty and
		// deleteCharAt(-1) throws.
		for (int i = 0; i < fieldSize; i++) {
			String fieldName = fieldNames[i];
			if ("_id".equals(fieldName.trim()))// 不需要添加的字段
				continue;
			buffer.append(fieldName).append(',');
			valueBuffer.append("?,");
		}
		buffer.deleteCharAt(buffer.length() - 1);// 清除最后一个,号
		valueBuffer.deleteCharAt(valueBuffer.length() - 1);// 清除最后一个,号
		// With "insert or replace", a row whose key or unique column collides with an existing row
		// replaces it instead of failing. Example: fields {_id, code, name} give "insert or
		// replace into T(code,name) values(?,?)".
		return "insert or replace into " + tableName + "(" + buffer.toString()
				+ ") values(" + valueBuffer.toString() + ")";
	}

	/**
	 * Returns whatever handle the last operation stored, which closeDb may already have closed.
	 */
	public SQLiteDatabase getDb() {
		return db;
	}
}
