/*
 * Ends the folder page's action when the callback reports back: onDone leaves action mode and
 * editing, and onConfirm, unless cancelled, applies changed files, regroups and restores the
 * folder title.
 */
package com.jalmebex.ui.gallery;

import java.util.HashSet;

class ActionListener
    implements ActionCallback
{

    final FolderFragment host;

    ActionListener(FolderFragment host1)
    {
        host = host1;
    }

    @Override
    public void onDone(boolean succeeded)
    {
        host.activity.setActionMode(false);
        host.setEditing(false);
    }

    @Override
    public void onConfirm(boolean cancelled, HashSet files)
    {
        if (!cancelled)
        {
            host.updateEntries(files);
            host.refreshGroups();
            host.setTitle((CharSequence) host.folderTitle);
        }
        host.endAction();
    }
}
