// Stand-in for xUtils' Selector (com.lidroid.xutils.db.sqlite), not served: builds
// "SELECT * FROM <entity simple name> WHERE .. ORDER BY .." with its values bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private final StringBuilder whereClause = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<>();
    private String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereClause.setLength(0);
        whereArgs.clear();
        appendCondition(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereClause.length() > 0) {
            whereClause.append(" AND ");
        }
        appendCondition(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        orderBy = columnName;
        return this;
    }

    private void appendCondition(String columnName, String op, Object value) {
        // Values are bound as ? parameters, where xUtils writes them quoted into the SQL; xUtils
        // also names tables by @Table or the full class name, not the simple name.
        whereClause.append('"').append(columnName).append("\" ").append(op).append(" ?");
        whereArgs.add(value == null ? null : value.toString());
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String[] getArgs() {
        return whereArgs.toArray(new String[0]);
    }

    @Override
    public String toString() {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(entityType.getSimpleName()).append('"');
        if (whereClause.length() > 0) {
            sql.append(" WHERE ").append(whereClause);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY \"").append(orderBy).append('"');
        }
        return sql.toString();
    }
}
