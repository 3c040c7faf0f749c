/*
 * Draws the crop frame of a CropView and turns touches into edge or grid-handle drags on its
 * cropRect. drawOverlay dims everything outside view.cropRect, then draws the border, corner
 * triangles, thirds grid and diamond handles. hitTest classifies a touch point into mode bits and
 * stores them in mode, which isActive, isResizing and isMoving read back later. resizeRect changes
 * view.cropRect in place for a drag delta. It keeps the rect inside the view, keeps the aspect
 * ratio when one is set, and enforces a minimum size.
 */
package com.jalmebex.PicFolder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.jalmebex.util.graphics.GraphicsUtils;

/**
 * Draws the crop frame and handles dragging it.
 * Mode bits: 0x01 left edge, 0x02 right edge, 0x10 top edge, 0x20 bottom edge, 256 grid handle.
 */
class CropOverlay {
    final CropView view;
    protected int mode = 0;
    protected final Paint paint = new Paint( 1 );
    /**
     * Shared by drawCorners and drawCornerHandle; each one resets it after drawing, so no figure
     * carries over into the next.
     */
    private final Path path = new Path();
    private final RectF tmpRect = new RectF();

    CropOverlay( CropView parent ) {
        view = parent;
    }

    public void drawOverlay( Canvas canvas ) {
        RectF rect = view.cropRect;
        float width = rect.width();
        float height = rect.height();
        float viewWidth = (float) view.viewWidth;
        float viewHeight = (float) view.viewHeight;
        Paint paint = this.paint;
        paint.setARGB( 128, 64, 64, 64 );
        // The four rects cover the area above, below, left and right of the crop rect, so only the
        // crop area stays undimmed.
        canvas.drawRect( 0.0F, 0.0F, viewWidth, rect.top, paint );
        canvas.drawRect( 0.0F, rect.bottom, viewWidth, viewHeight, paint );
        canvas.drawRect( 0.0F, rect.top, rect.left, rect.bottom, paint );
        canvas.drawRect( rect.right, rect.top, viewWidth, rect.bottom, paint );
        paint.setColor( -1 );
        float corner = view.density * 2.0F;
        // This changes the shared view.cropRect itself: it is pushed out by half the stroke so the
        // border sits outside the crop area, and the next inset must restore it.
        rect.inset( -corner / 2.0F, -corner / 2.0F );
        GraphicsUtils.strokeRect( canvas, rect, corner, paint );
        rect.inset( corner / 2.0F, corner / 2.0F );
        paint.setStrokeWidth( corner );
        drawCorners( canvas, rect, paint );
        // width and height were read before the insets, so the thirds grid is spaced on the
        // unchanged crop size.
        float x3 = width / 3.0F;
        float y3 = height / 3.0F;
        paint.setStrokeWidth( (int) view.density );
        canvas.drawLine( rect.left + x3, rect.top, rect.left + x3, rect.bottom, paint );
        canvas.drawLine( rect.right - x3, rect.top, rect.right - x3, rect.bottom, paint );
        canvas.drawLine( rect.left, rect.top + y3, rect.right, rect.top + y3, paint );
        canvas.drawLine( rect.left, rect.bottom - y3, rect.right, rect.bottom - y3, paint );
        // The four diamonds sit where the thirds lines cross, the same points that hitTest treats
        // as grid handles.
        drawCornerHandle( canvas, rect.left + x3, rect.top + y3, paint );
        drawCornerHandle( canvas, rect.right - x3, rect.top + y3, paint );
        drawCornerHandle( canvas, rect.left + x3, rect.bottom - y3, paint );
        drawCornerHandle( canvas, rect.right - x3, rect.bottom - y3, paint );
    }

    public void drawCorners( Canvas canvas, RectF rect, Paint paint ) {
        float top = rect.top;
        float bottom = rect.bottom;
        // Each corner is a filled right triangle with legs of 12 * density; at density 2 that is
        // 24 px.
        float corner = view.density * 12.0F;
        Path path = this.path;
        path.moveTo( rect.left, top );
        path.lineTo( rect.left + corner, top );
        path.lineTo( rect.left, top + corner );
        path.close();
        path.moveTo( rect.right - corner, top );
        path.lineTo( rect.right, top );
        path.lineTo( rect.right, top + corner );
        path.close();
        path.moveTo( rect.left, bottom );
        path.lineTo( rect.left + corner, bottom );
        path.lineTo( rect.left, bottom - corner );
        path.close();
        path.moveTo( rect.right - corner, bottom );
        path.lineTo( rect.right, bottom );
        path.lineTo( rect.right, bottom - corner );
        path.close();
        canvas.drawPath( path, paint );
        path.reset();
    }

    public void drawCornerHandle( Canvas canvas, float x, float y, Paint paint ) {
        // The diamond reaches handleSize from the centre in each direction, so at density 2 it
        // spans 24 px across.
        float handleSize = view.density * 6.0F;
        Path path = this.path;
        path.moveTo( x - handleSize, y );
        path.lineTo( x, y - handleSize );
        path.lineTo( x + handleSize, y );
        path.lineTo( x, y + handleSize );
        path.close();
        canvas.drawPath( path, paint );
        path.reset();
    }

    public void resizeRect( int edges, float dx, float dy ) {
        RectF rect = view.cropRect;
        float aspectRatio = view.aspectRatio;
        float viewWidth = (float) view.viewWidth;
        float viewHeight = (float) view.viewHeight;
        float width = rect.width();
        float height = rect.height();
        // With a ratio set, a horizontal drag also moves the top or bottom edge, and clearing
        // edges afterwards skips the vertical branch below. Example: with aspectRatio 2, left 10,
        // dx -30 and edges 0x11, left moves by max(-30, -10) and becomes 0, and top becomes bottom
        // - width / 2.
        if ( aspectRatio != 0.0F ) {
            if ( (edges & 15) == 1 ) {
                rect.left += Math.max( dx, -rect.left );
                if ( (edges & 240) == 16 ) {
                    rect.top = rect.bottom - rect.width() / aspectRatio;
                }

                else {
                    rect.bottom = rect.top + rect.width() / aspectRatio;
                }

                edges = 0;
            }

            else if ( (edges & 15) == 2 ) {
                rect.right += Math.min( dx, viewWidth - rect.right );
                if ( (edges & 240) == 16 ) {
                    rect.top = rect.bottom - rect.width() / aspectRatio;
                }

                else {
                    rect.bottom = rect.top + rect.width() / aspectRatio;
                }

                edges = 0;
            }

            float maxWidth;
            float ratioHeight;
            // ratioHeight comes from the width after any horizontal step. A vertical drag that
            // pushes the width to maxWidth cannot make the rect taller than that ratio height.
            maxWidth = Math.min( view.imageBounds.width(), viewWidth );
            ratioHeight = rect.width() / aspectRatio;
            if ( (edges & 240) == 16 ) {
                rect.top += Math.max( dy, -rect.top );
                if ( (edges & 15) == 1 ) {
                    rect.left = rect.right - rect.height() * aspectRatio;
                }

                else {
                    rect.right = rect.left + rect.height() * aspectRatio;
                }

                if ( rect.width() >= maxWidth && rect.height() > ratioHeight ) {
                    rect.top = rect.bottom - ratioHeight;
                }
            }

            else if ( (edges & 240) == 32 ) {
                rect.bottom += Math.min( dy, viewHeight - rect.bottom );
                if ( (edges & 15) == 1 ) {
                    rect.left = rect.right - rect.height() * aspectRatio;
                }

                else {
                    rect.right = rect.left + rect.height() * aspectRatio;
                }

                if ( rect.width() >= maxWidth && rect.height() > ratioHeight ) {
                    rect.bottom = rect.top + ratioHeight;
                }
            }
        }

        else {
            if ( (edges & 15) == 1 ) {
                rect.left += Math.max( dx, -rect.left );
            }

            else if ( (edges & 15) == 2 ) {
                rect.right += Math.min( dx, viewWidth - rect.right );
            }

            if ( (edges & 240) == 16 ) {
                rect.top += Math.max( dy, -rect.top );
            }

            else if ( (edges & 240) == 32 ) {
                rect.bottom += Math.min( dy, viewHeight - rect.bottom );
            }
        }

        width = rect.width();
        height = rect.height();
        // The minimum is 56 * density wide. With a ratio its height is minWidth / aspectRatio; at
        // density 2 and ratio 2 that is 112 by 56.
        float minWidth = 56.0F * view.density;
        float minHeight;
        if ( aspectRatio != 0.0F ) {
            minHeight = minWidth / aspectRatio;
        }

        else {
            minHeight = minWidth;
        }

        if ( width < minWidth ) {
            // A negative inset grows the rect evenly about its centre. Example: width 100 against
            // minWidth 112 gives inset(-6, 0), which restores 112.
            rect.inset( (width - minWidth) / 2.0F, 0.0F );
        }

        if ( height < minHeight ) {
            rect.inset( 0.0F, (height - minHeight) / 2.0F );
        }
    }

    public int hitTest( float x, float y ) {
        // The touch slop is 22 * density on each side of an edge; at density 2, any touch within
        // 44 px counts.
        float touchSlop = 22.0F * view.density;
        int r_pos = 0;
        RectF rect = view.cropRect;
        boolean horizontal;
        if ( x >= rect.left - touchSlop && x < rect.right + touchSlop ) {
            horizontal = true;
        }

        else {
            horizontal = false;
        }

        boolean vertical;
        if ( y >= rect.top - touchSlop && y < rect.bottom + touchSlop ) {
            vertical = true;
        }

        else {
            vertical = false;
        }

        if ( vertical && Math.abs( rect.left - x ) < touchSlop ) {
            r_pos |= 0x01;
        }

        if ( vertical && Math.abs( rect.right - x ) < touchSlop ) {
            r_pos |= 0x02;
        }

        // A touch between the top edge and padding.top + slop also counts as the top edge when the
        // frame sits near the top padding; the bottom test mirrors this against the bottom
        // padding.
        if ( horizontal && (Math.abs( rect.top - y ) < touchSlop || rect.top <= y && y < (float) view.padding.top + touchSlop) ) {
            r_pos |= 0x10;
        }

        if ( horizontal && (Math.abs( rect.bottom - y ) < touchSlop || rect.bottom >= y && y >= (float) view.viewHeight - (float) view.padding.bottom - touchSlop) ) {
            r_pos |= 0x20;
        }

        // Grid handles are tried only when no edge was hit. Each candidate is a square of side 2 *
        // slop centred on a line crossing at 1/3 or 2/3 of the width.
        if ( r_pos == 0 ) {
            float x3 = rect.width() / 3.0F;
            float y3 = rect.height() / 3.0F;
            RectF hitRect = tmpRect;
            int row = 0;

            while ( row <= 2 ) {
                for ( int col = 1; col <= 2; ++col ) {
                    hitRect.left = rect.left + (float) col * x3 - touchSlop;
                    hitRect.right = hitRect.left + touchSlop * 2.0F;
                    hitRect.top = rect.top + (float) row * y3 - touchSlop;
                    hitRect.bottom = hitRect.top + touchSlop * 2.0F;
                    if ( hitRect.contains( x, y ) ) {
                        r_pos = 256;
                        break;
                    }
                }

                ++row;
                if ( row > 2 ) {
                    break;
                }
            }
        }

        // The result is stored as well as returned, so the is* queries report the last hit test
        // until the next one.
        mode = r_pos;
        return r_pos;
    }

    public boolean isActive() {
        return mode != 0;
    }

    public boolean isResizing() {
        // True for any edge bit, so a corner drag such as 0x11 counts as resizing. The grid value
        // 256 has no edge bits and does not count.
        return ( mode & 15 ) != 0 || ( mode & 240 ) != 0;
    }

    public boolean isMoving() {
        return mode == 256;
    }
}
