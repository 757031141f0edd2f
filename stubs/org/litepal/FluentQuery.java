// Stand-in for LitePal's chained query (org.litepal, not served here): a small replacement
// written from the app's calls. Rows come back in id order unless order() says otherwise.
package org.litepal;

import org.litepal.crud.Tables;

import java.util.List;

public class FluentQuery {

    private String[] conditions;
    private String orderBy;
    private Integer limit;
    private Integer offset;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        String limitClause = null;
        if (limit != null || offset != null) {
            limitClause = (limit == null ? -1 : limit) + (offset == null ? "" : " OFFSET " + offset);
        }
        // When order() was never called, rows are sorted by id, unlike LitePal, which adds no
        // ORDER BY and so returns rows in whatever order SQLite gives.
        return Tables.find(modelClass, conditions, orderBy == null ? "id" : orderBy, limitClause);
    }

    public <T> T findFirst(Class<T> modelClass) {
        Integer saved = limit;
        limit = 1;
        List<T> list = find(modelClass);
        limit = saved;
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        if (orderBy == null && limit == null && offset == null) {
            List<T> list = Tables.find(modelClass, conditions, "id DESC", "1");
            return list.isEmpty() ? null : list.get(0);
        }
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public int count(Class<?> modelClass) {
        return Tables.count(modelClass, conditions);
    }
}
