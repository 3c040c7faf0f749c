/*
 * A page hosted by GalleryActivity, holding its view, title, subtitle, fullscreen flag and a
 * three-step lifecycle state. setState moves between 0, 1 and 2 one step at a time, calling
 * onPause or onResume on the way. Title, subtitle and fullscreen changes reach the activity only
 * while the state is 2. attachView registers a global layout listener, which detachLayoutListener
 * removes when the state returns to 0. The empty or constant-returning hooks are defaults for
 * subclasses to override.
 */
package com.jalmebex.ui.gallery;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;

import com.jalmebex.PicFolder.GalleryActivity;

public class BaseFragment
{

    /**
     * Registered on the view's tree observer in attachView and removed in detachLayoutListener;
     * being a single final instance lets the removal match the registration.
     */
    protected final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutHandler(this);
    public Intent intent;
    protected CharSequence title;
    protected CharSequence subtitle;
    protected View view;
    public GalleryActivity activity;
    protected boolean fullscreen;
    /**
     * Lifecycle step 0, 1 or 2, changed only through setState; 2 is the step entered with
     * onResume.
     */
    protected int state;
    protected boolean ready;

    public BaseFragment()
    {
    }

    /**
     * Only neighbouring steps change directly: 0 to 1 is silent, 1 to 2 calls onResume, 2 to 1
     * calls onPause. Asking for the current state, or for a value outside 0 to 2, does nothing, so
     * going from 0 to 2 takes two calls.
     */
    public void setState(int value)
    {
        switch (value)
        {
        default:
            return;

        case 0:
            // Going from 2 to 0 first steps down to 1, so onPause runs before the layout listener
            // is detached.
            if (state == 2)
            {
                setState(1);
            }
            if (state == 1)
            {
                detachLayoutListener();
                state = 0;
                return;
            }
            break;

        case 1:
            if (state == 0)
            {
                state = value;
                return;
            }
            if (state == 2)
            {
                state = value;
                onPause();
                return;
            }
            break;

        case 2:
            if (state == 1)
            {
                state = value;
                onResume();
                return;
            }
            break;
        }
    }

    public boolean isReady()
    {
        return ready;
    }

    public CharSequence getTitle()
    {
        return title;
    }

    public CharSequence getSubtitle()
    {
        return subtitle;
    }

    public View getView()
    {
        return view;
    }

    /**
     * Removes only this page while others remain; when it is the last page the whole activity
     * finishes.
     */
    public void goBack()
    {
        if (activity.getPageCount() > 1)
        {
            activity.removePage(this);
            return;
        } else
        {
            activity.finish();
            return;
        }
    }

    /**
     * The base returns null, meaning no selection; pages with selectable items override it.
     */
    protected Uri[] getSelectedUris()
    {
        return null;
    }

    public View findView(int id)
    {
        return view.findViewById(id);
    }

    public Resources getResources()
    {
        return activity.getResources();
    }

    public String getString(int id)
    {
        return activity.getString(id);
    }

    public RectF getViewBounds()
    {
        int x = view.getLeft();
        int y = view.getTop();
        int width = view.getWidth();
        int height = view.getHeight();
        // Fall back to the root view while this view has not been laid out
        if (width <= 0 || height <= 0)
        {
            View rootView = view.getRootView();
            x = rootView.getLeft();
            y = rootView.getTop();
            width = rootView.getWidth();
            height = rootView.getHeight();
        }
        // Bounds use left and top plus size; for example left 0, top 100, 480 by 700 gives the
        // rect 0,100 to 480,800.
        return new RectF(x, y, x + width, y + height);
    }

    public void setContentLayout(int resId)
    {
        attachView(activity.getLayoutInflater().inflate(resId, null));
    }

    /**
     * Must run before findView, getViewBounds or runTransition, which all dereference the stored
     * view.
     */
    public void attachView(View view)
    {
        this.view = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The title is always stored for getTitle, but reaches the activity only in state 2;
     * setSubtitle and setFullscreen follow the same rule.
     */
    public void setTitle(CharSequence title)
    {
        this.title = title;
        if (state == 2)
        {
            activity.setTitle(title);
        }
    }

    public void setSubtitle(CharSequence subtitle)
    {
        this.subtitle = subtitle;
        if (state == 2)
        {
            activity.setSubtitle(subtitle);
        }
    }

    public void setFullscreen(boolean full)
    {
        fullscreen = full;
        if (state == 2)
        {
            activity.setFullscreen(full);
        }
    }

    public void onCreate(Bundle savedInstanceState)
    {
    }

    public void detachLayoutListener()
    {
        if (view != null)
        {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    public void onResume()
    {
    }

    protected void onDetach()
    {
    }

    public void onPause()
    {
    }

    /**
     * Animates from src to this view's current bounds, with the direction taken from the global
     * mirrorTransitions flag. Showing starts the animation at once; hiding posts an
     * AnimationStarter to the view's queue instead. A duration of zero or less starts nothing, and
     * the duration is returned either way.
     */
    public long runTransition(final boolean show, RectF src)
    {
        RectF dst = getViewBounds();
        boolean isPush;
        final Animation anim;
        long duration;
        isPush = GalleryActivity.mirrorTransitions;
        anim = activity.createTransition(show, isPush, src, dst);
        duration = anim.getDuration();
        if (duration > 0L)
        {
            if (show)
            {
                view.startAnimation(anim);
            } else
            {
                view.post(new AnimationStarter(this, anim));
            }
        }
        return duration;
    }

    public void onNewIntent(Intent newIntent)
    {
    }

    /**
     * Insets every edge by a quarter of the side's length, leaving the centred middle half: a 400
     * by 800 view at 0,0 becomes the rect 100,200 to 300,600.
     */
    public RectF getInsetBounds()
    {
        RectF rect = getViewBounds();
        rect.inset(rect.width() / 4F, rect.height() / 4F);
        return rect;
    }

    public void onDestroy()
    {
    }

    public void onSaveState(Bundle outState)
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    protected void onStop()
    {
    }

    /**
     * Default hooks return true from onBackPressed and the menu-preparation methods, and false
     * from the key, touch, item and action-menu handlers.
     */
    public boolean onBackPressed()
    {
        return true;
    }

    public boolean onKeyEvent(KeyEvent event, boolean up)
    {
        return false;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        return false;
    }

    public void onSizeChanged(int w, int h, int ow, int oh)
    {
    }

    public boolean onPrepareOptions(int featureId, Menu menu)
    {
        return true;
    }

    public boolean onCreateMenu(Menu menu)
    {
        return true;
    }

    public boolean onPrepareMenu(Menu menu)
    {
        return true;
    }

    public boolean onMenuItemSelected(MenuItem item)
    {
        return false;
    }

    protected boolean onCreateActionMenu(Menu menu)
    {
        return false;
    }

    protected boolean onPrepareActionMenu(Menu menu)
    {
        return false;
    }

    public void onMenuClosed(Menu menu)
    {
    }

    protected void onVisibilityChanged(boolean visible)
    {
    }
}
