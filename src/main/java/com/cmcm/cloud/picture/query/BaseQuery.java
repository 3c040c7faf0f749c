/*
 * Shared base for the picture query builders. It implements the range-key part of Selection2 and
 * offers static helpers that render SQL IN lists, leaving tables, selection, arguments and sort
 * order to subclasses. A range given to setRange becomes the key string that getRangeKey returns.
 */
package com.cmcm.cloud.picture.query;

import java.util.Iterator;
import java.util.List;

public abstract class BaseQuery implements Selection2 {

    /**
     * -1 marks that no range is set, and getRangeKey tests only rangeStart.
     */
    private long rangeStart = -1;
    private long rangeEnd = -1;

    @Override
    public final String getRangeKey() {
        StringBuilder sb = new StringBuilder();
        // setRange(0, 50) gives "0,50", and with no range set the key is the empty string.
        if (rangeStart >= 0) {
            sb.append(rangeStart);
            sb.append(",");
            sb.append(rangeEnd);
        }
        return sb.toString();
    }

    public BaseQuery setRange(long rangeStart, long rangeEnd) {
        // Pairs that fail this test are ignored and the earlier range is kept, so setRange(10, 0)
        // changes nothing.
        if (rangeEnd > 0 && rangeStart >= 0) {
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
        }
        return this;
    }

    public static String buildStringIn(String columnName, List valueArray) {
        if (valueArray != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(columnName).append(" in (");
            Iterator iterator = valueArray.iterator();

            while (iterator.hasNext()) {
                // Elements must be Strings, or this cast throws ClassCastException.
                String value = (String) iterator.next();
                // single quotes are doubled so a value cannot break out of the literal
                builder.append("'").append(String.valueOf(value).replace("'", "''")).append("',");
            }

            // The trailing comma is cut only when something was appended: ["a","b"] gives "col in
            // ('a','b')", and an empty list gives "col in ()".
            return (valueArray.isEmpty() ? builder.toString() : builder.substring(0, builder.length() - 1)) + ")";
        } else {
            return "";
        }
    }

    static String buildLongIn(String columnName, long... valueArray) {
        return buildLongInNegatable(columnName, true, valueArray);
    }

    static String buildLongInNegatable(String columnName, boolean in, long... valueArray) {
        // A null array gives "", which CompositeQuery skips as an empty selection.
        if (valueArray != null) {
            StringBuilder builder = new StringBuilder(columnName);
            builder.append(in ? " in (" : " not in (");
            // first stays false until the first value is written, so a comma goes before every
            // later value: values 3 and 5 give "_id in (3,5)", and an empty array gives "_id in
            // ()".
            boolean first = false;
            long[] values = valueArray;
            int length = valueArray.length;

            for (int index = 0; index < length; ++index) {
                Long value = values[index];
                if (first) {
                    builder.append(",");
                } else {
                    first = true;
                }
                builder.append(value.toString());
            }

            return builder.append(")").toString();
        } else {
            return "";
        }
    }
}
