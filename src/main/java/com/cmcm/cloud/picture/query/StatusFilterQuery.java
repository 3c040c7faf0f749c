/*
 * Status filter on the pictures table driven by a single integer mode; DefaultStatusQuery and
 * PictureListQuery reuse it for their base clause and sort order.
 */
package com.cmcm.cloud.picture.query;

/**
 * Filters pictures by status: modes 1-3 match a single status value,
 * mode 4 matches status 1 or 3, mode 5 matches status 2 or 3.
 */
public class StatusFilterQuery extends BaseQuery {

    /**
     * Starts at 0, and 0 or any mode outside 1 to 5 matches no case, giving an empty selection.
     */
    private int status;

    public StatusFilterQuery setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String[] getTables() {
        return new String[] { "pictures" };
    }

    @Override
    public String getSelection() {
        StringBuilder sb = new StringBuilder();
        switch (status) {
        case 1:
            sb.append("status").append(" = ").append(1);
            break;
        case 2:
            sb.append("status").append(" = ").append(2);
            break;
        case 3:
            sb.append("status").append(" = ").append(3);
            break;
        case 4:
            // The OR forms are not parenthesised here; PictureListQuery and CompositeQuery add
            // parentheses before joining further terms.
            sb.append("status").append(" = ").append(1).append(" OR ").
                append("status").append(" = ").append(3);
            break;
        case 5:
            sb.append("status").append(" = ").append(2).append(" OR ").
                append("status").append(" = ").append(3);
            break;
        }
        return sb.toString();
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[0];
    }

    @Override
    public String getSortOrder() {
        // Highest create_time first, compared numerically through the cast, with ascending
        // insert_index breaking ties.
        return "CAST(create_time AS LONG) DESC, insert_index ASC";
    }

}
