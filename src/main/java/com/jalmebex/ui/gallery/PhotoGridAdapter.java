/*
 * Feeds the folder page's grid, reading entries, groups, sort and selection straight from
 * FolderFragment. bindHolder fills a cell with a cached thumbnail, a label, a date or size line
 * and a selected flag. loadRange queues thumbnail loads for visible cells in scroll order. Clicks
 * open, play, crop, pick or toggle items depending on multiSelect and pickMode, and a long click
 * starts action mode. Most entry points do nothing unless the host's state is 2.
 */
package com.jalmebex.ui.gallery;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.text.SpannableString;
import android.text.format.Formatter;

import com.jalmebex.PicFolder.CropActivity;
import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cache.FileEntry;
import com.jalmebex.cmbackup.cache.DateTagFormatter;
import com.jalmebex.util.bitmap.BitmapHolder;
import com.jalmebex.util.mime.MimeTypes;
import com.jalmebex.ui.backup.helper.ActivityLauncher;
import com.jalmebex.ui.backup.recent.HorizontalPhotoAdapter;
import com.jalmebex.ui.view.CellHolder;
import com.jalmebex.ui.view.GridAdapter;
import com.cmcm.quickpic.report.RecentPhotosReport;

import java.io.File;
import java.util.List;

class PhotoGridAdapter
    implements GridAdapter
{

    /**
     * Raw direction from the previous loadRange call; its sign picks the load order when a new
     * call passes 0.
     */
    private int scrollDirection;
    final FolderFragment host;
    DateTagFormatter durationFormatter;

    PhotoGridAdapter(FolderFragment host1)
    {
        host = host1;
        durationFormatter = new DateTagFormatter(QuickApp.getContext());
    }

    @Override
    public List getGroups()
    {
        return host.groups;
    }

    @Override
    public int getCount()
    {
        return host.entries == null ? 0 : host.entries.size();
    }

    @Override
    public void bindHolder(int position, CellHolder item)
    {
        // A position past the end of entries, or a null entry, leaves the holder untouched.
        if (host.entries != null && host.entries.size() > position)
        {
            FileEntry fileEntry = (FileEntry)host.entries.get(position);
            if (fileEntry != null)
            {
                // A cache hit is shared with the holder, so the holder takes its own reference
                // with addRef.
                item.thumb = (BitmapHolder)QuickApp.thumbCache.get(fileEntry);
                if (item.thumb != null)
                {
                    item.thumb.addRef();
                }
                boolean sortByDate = false;
                // Group mode 2 both forces a name label on images and enables the second text
                // line; otherwise only non-image entries get a label.
                if (host.groupMode == 2)
                {
                    sortByDate = true;
                }
                if (fileEntry.type != 'I' || sortByDate)
                {
                    item.label = MimeTypes.getDisplayName(fileEntry.name, fileEntry.type);
                }
                if (sortByDate)
                {
                    // The second line follows the sort type: 5 and 6 show the date field, 1 and 3
                    // the time field, 7 and 8 the file size, and any other type leaves it unset.
                    // Times in seconds are multiplied by 1000, so 90 becomes 90,000 ms.
                    if (host.sortType == 5 || host.sortType == 6)
                    {
                        item.texts[1] = QuickApp.formatDate(fileEntry.date * 1000L);
                    } else
                    if (host.sortType == 3 || host.sortType == 1)
                    {
                        item.texts[1] = QuickApp.formatDate(fileEntry.time * 1000L);
                    } else
                    if (host.sortType == 7 || host.sortType == 8)
                    {
                        item.texts[1] = Formatter.formatFileSize(host.activity, fileEntry.size);
                    }
                }
                // Bit 2 marks the cell as selected, and only while multi-select is on.
                if (host.gridView.multiSelect && host.selected.contains(fileEntry))
                {
                    item.flags = item.flags | 2;
                    host.gridView.requestLayout();
                }
            }
        }
    }

    @Override
    public SpannableString getDateLabel(int position)
    {
        // A missing list, an out-of-range position or a null entry all get the label for time 0.
        if (host.entries == null)
        {
            return durationFormatter.formatDate(0L);
        }
        if (host.entries.size() <= position)
        {
            return durationFormatter.formatDate(0L);
        } else
        {
            FileEntry fileEntry = (FileEntry)host.entries.get(position);
            return fileEntry == null ? durationFormatter.formatDate(0L) : durationFormatter.formatDate(fileEntry.time * 1000L);
        }
    }

    @Override
    public void drawExtra(Canvas canvas, CellHolder item, RectF rectf, float alpha)
    {
    }

    @Override
    public void drawCell(int position, Canvas canvas, RectF rectf)
    {
    }

    @Override
    public void drawExtraText(Canvas canvas, CellHolder item, RectF rectf, float alpha)
    {
    }

    @Override
    public void loadRange(int start, int end, int direction)
    {
        // Loads nothing unless the host is in state 2.
        if (host.state == 2)
        {
            // A zero direction keeps the previous scroll direction
            boolean forward;
            if (direction == 0)
            {
                if (scrollDirection >= 0)
                {
                    forward = true;
                } else
                {
                    forward = false;
                }
            } else
            if (direction >= 0)
            {
                forward = true;
            } else
            {
                forward = false;
            }
            // Any change in the raw value, including to or from 0, clears the shared thumbnail
            // loader before the new range is queued.
            if (scrollDirection != direction)
            {
                scrollDirection = direction;
                QuickApp.thumbLoader.clear(false);
            }
            int num = end - start;
            // Visits each index in [start, end) once: upward from start when going forward,
            // downward from end minus 1 otherwise. For example, start 10 and end 14 going backward
            // loads 13, 12, 11, 10. Indices past the list and entries already cached are skipped.
            for (int i = 0; i < num;)
            {
                int index;
                if (forward)
                {
                    index = start + i;
                } else
                {
                    index = (end - 1) - i;
                }
                if (host.entries != null && index <= host.entries.size() - 1)
                {
                    FileEntry entry = (FileEntry)host.entries.get(index);
                    if (entry != null && !QuickApp.thumbCache.contains(entry))
                    {
                        host.loadThumbnail(entry);
                    }
                }
                i++;
            }

        }
    }

    @Override
    public void onItemClick(int position)
    {
// A click does nothing unless the host is in state 2, the list is loaded and the entry's file
// still exists on disk.
label0:
        {
            if (host.state != 2)
            {
                break label0;
            }
            if (host.entries == null)
            {
                break label0;
            }
            FileEntry entry = (FileEntry)host.entries.get(position);
            File file = new File(entry.getPath());
            if (file.exists())
            {
                char type = entry.type;
                // Outside multi-select, pickMode 0 means browsing: images open the viewer over all
                // entries starting at this one, videos go to the player, and other types do
                // nothing.
                if (!host.gridView.multiSelect)
                {
                    if (host.pickMode == 0)
                    {
                        if (type == 'I')
                        {
                            RecentPhotosReport.report((byte)2, (byte)2, (byte)10, host.getReportSource(), (byte)0, position, entry.getPath(), RecentPhotosReport.getLastClickAction(), 0);
                            // Stores the clicked position on the folder before the viewer opens.
                            host.folder.selection = position;
                            HorizontalPhotoAdapter.startViewer(host.activity, host.entries, Uri.fromFile(new File(entry.getPath())), "image/*", false);
                            return;
                        }
                        if (type == 'V')
                        {
                            ActivityLauncher.playVideo(host.activity, file.getPath());
                            return;
                        }
                    } else
                    {
                        Intent intent = host.activity.getIntent();
                        host.folder.selection = position;
                        // In pick mode, an image with a crop extra goes to CropActivity with all
                        // the caller's extras and request code 2. Anything else becomes a content
                        // Uri and is handed to openItem with the cell's rect.
                        if (type == 'I' && intent.hasExtra("crop"))
                        {
                            Intent intent2 = new Intent(intent.getAction(), Uri.fromFile(file));
                            intent2.setClass(host.activity, CropActivity.class);
                            intent2.putExtras(intent);
                            ActivityLauncher.startForResult(host.activity, intent2, 2);
                            return;
                        } else
                        {
                            Uri uri = MediaUriHelper.toContentUri(file.getPath(), type);
                            host.openItem(uri, host.getItemRect(position));
                            return;
                        }
                    }
                } else
                {
                    // Multi-select toggles membership and redraws just that cell. When the last
                    // selected item is removed during action mode, action mode ends; otherwise the
                    // selection title is refreshed.
                    if (host.selected.contains(entry))
                    {
                        host.selected.remove(entry);
                    } else
                    {
                        host.selected.add(entry);
                    }
                    host.gridView.invalidateItem(position);
                    if (host.activity.isActionMode() && host.selected.isEmpty())
                    {
                        host.activity.setActionMode(false);
                        return;
                    }
                    host.updateSelectionTitle();
                    return;
                }
            }
        }
    }

    @Override
    public void onItemLongClick(int position)
    {
        // Long clicks count only in state 2 with pickMode 0. The first one enters action mode and
        // selects the pressed item; later ones in action mode select nothing but are still
        // reported.
        if (host.state == 2)
        {
            if (host.pickMode == 0)
            {
                if (!host.activity.isActionMode())
                {
                    host.activity.setActionMode(true);
                    setSelectionRange(position, position + 1, true);
                }
                RecentPhotosReport.report((byte)2, (byte)2, (byte)12, host.getReportSource(), (byte)0, 0, "", RecentPhotosReport.getLastClickAction(), 0);
                return;
            }
        }
    }

    @Override
    public void setSelectionRange(int start, int end, boolean select)
    {
        // Selects or deselects each non-null entry in [start, end) that lies within the list,
        // passing over indices beyond it. Afterwards the grid's tiles are cleared and the
        // selection title refreshed, even when the range is empty.
        int i = start;
        do
        {
label0:
            {
                if (i < end)
                {
                    if (host.entries != null && host.entries.size() > i)
                    {
                        FileEntry entry = (FileEntry)host.entries.get(i);
                        if (entry == null)
                        {
                            break label0;
                        }
                        if (select)
                        {
                            host.selected.add(entry);
                            break label0;
                        }
                        host.selected.remove(entry);
                    }
                } else
                {
                    if (host.gridView != null)
                    {
                        host.gridView.clearTiles();
                    }
                    host.updateSelectionTitle();
                    return;
                }
            }
            i++;
        } while (true);
    }
}
