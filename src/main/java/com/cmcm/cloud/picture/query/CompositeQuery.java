/*
 * Combines other Selection2 instances into one query. Children added through addAndSelection and
 * addOrSelection are merged by getTables, getSelection and getSelectionArgs, each walking the AND
 * list before the OR list. Because the clause text and the argument array follow that same order,
 * "?" placeholders in child selections line up with the collected arguments. The sort order comes
 * only from the orderBy field, not from the children.
 */
package com.cmcm.cloud.picture.query;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class CompositeQuery extends BaseQuery {

    private List<Selection2> andSelections = new ArrayList<>();
    private List<Selection2> orSelections = new ArrayList<>();
    private String orderBy;

    @Override
    public String[] getTables() {
        // Tables are concatenated child by child without removing duplicates, so two picture
        // queries give {"pictures", "pictures"}.
        List set = new ArrayList();
        for (Selection2 item : andSelections) {
            Collections.addAll(set, item.getTables());
        }
        for (Selection2 item : orSelections) {
            Collections.addAll(set, item.getTables());
        }

        int i = 0;
        String[] array = new String[set.size()];
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            Object table = iterator.next();
            array[i] = ((String) table);
            i++;
        }
        return array;
    }

    @Override
    public String getSelection() {
        StringBuilder sb = new StringBuilder();
        // empty stays true until the first non-empty child is written, so a joiner goes only
        // between clauses.
        boolean empty = true;
        for (Selection2 query : andSelections) {
            // Children whose selection is null or "" (such as Selection2.EMPTY or an IdInQuery
            // with no ids) are skipped. Each child's getSelection is called twice, once to test it
            // and once to append it.
            if (!TextUtils.isEmpty(query.getSelection())) {
                if (empty) {
                    empty = false;
                } else {
                    sb.append(" AND ");
                }
                sb.append("( ").append(query.getSelection()).append(" )");
            }
        }
        // Each clause is wrapped in "( ... )". With AND children A and B and OR child C the output
        // is "( A ) AND ( B ) OR ( C )", and with no usable children it is "".
        for (Selection2 query : orSelections) {
            if (!TextUtils.isEmpty(query.getSelection())) {
                if (empty) {
                    empty = false;
                } else {
                    sb.append(" OR ");
                }
                sb.append("( ").append(query.getSelection()).append(" )");
            }
        }
        return sb.toString();
    }

    @Override
    public String getSortOrder() {
        return orderBy;
    }

    public CompositeQuery addOrSelection(Selection2 query) {
        orSelections.add(query);
        return this;
    }

    public CompositeQuery addAndSelection(Selection2 query) {
        andSelections.add(query);
        return this;
    }

    /**
     * Counts every added child, including ones whose selection turns out empty.
     */
    public int getSelectionCount() {
        return andSelections.size() + orSelections.size();
    }

    @Override
    public String[] getSelectionArgs() {
        List args = new ArrayList();
        collectArgs(andSelections, args);
        collectArgs(orSelections, args);

        int i = 0;
        String[] array = new String[args.size()];
        for (Iterator iterator = args.iterator(); iterator.hasNext();) {
            Object arg = iterator.next();
            array[i] = ((String) arg);
            i++;
        }
        return array;
    }

    /**
     * Children that return a null array are skipped and null or empty argument strings are
     * dropped, so IdAfterQuery contributes its one value while ServerCheckQuery contributes
     * nothing.
     */
    private void collectArgs(List queries, List args) {
        for (Iterator iterator = queries.iterator(); iterator.hasNext();) {
            Selection2 query = (Selection2) iterator.next();
            if (query.getSelectionArgs() != null) {
                String[] queryArgs;
                int j = (queryArgs = query.getSelectionArgs()).length;
                for (int i = 0; i < j; i++) {
                    String arg = queryArgs[i];
                    if (!TextUtils.isEmpty(arg)) {
                        args.add(arg);
                    }
                }
            }
        }
    }

}
