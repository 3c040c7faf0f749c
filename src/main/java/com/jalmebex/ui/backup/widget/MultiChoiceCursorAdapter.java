/*
 * Cursor adapter for multi-choice dialog lists. Each row shows the label column in a
 * CheckedTextView, and the list's checked state for that row follows the isChecked column. Both
 * column indexes are resolved once, in the constructor.
 */
package com.jalmebex.ui.backup.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.jalmebex.PicFolder.R;

class MultiChoiceCursorAdapter extends CursorAdapter {
    private final int checkedIndex;
    private final int labelIndex;
    final DialogParams params;

    final MyAlertController.RecycleListView listView;

    MultiChoiceCursorAdapter(DialogParams dialogParams, Context context, Cursor cursor, boolean autoRequery, MyAlertController.RecycleListView paramRecycleListView) {
        super(context, cursor, autoRequery);
        this.params = dialogParams;
        this.listView = paramRecycleListView;
        Cursor currentCursor = getCursor();
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so both
        // labelColumn and isCheckedColumn must name existing columns before construction.
        this.labelIndex = currentCursor.getColumnIndexOrThrow(this.params.labelColumn);
        this.checkedIndex = currentCursor.getColumnIndexOrThrow(this.params.isCheckedColumn);
    }

    public void bindView(View paramView, Context paramContext, Cursor paramCursor) {
        ((CheckedTextView) paramView.findViewById(R.id.text1)).setText(paramCursor.getString(this.labelIndex));
        // A row is checked only when the column value is exactly 1; 0 or 2 leave it unchecked. The
        // cursor position is used as the list position.
        this.listView.setItemChecked(paramCursor.getPosition(), paramCursor.getInt(this.checkedIndex) == 1);
    }

    public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
        // Inflated with attachToRoot false because the list attaches the row itself.
        return this.params.inflater.inflate(R.layout.select_dialog_multichoice, paramViewGroup, false);
    }
}
