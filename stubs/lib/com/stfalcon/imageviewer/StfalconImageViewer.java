// Stand-in for StfalconImageViewer (com.stfalcon.imageviewer), which no registry serves: only the members this app calls.
package com.stfalcon.imageviewer;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stfalcon.imageviewer.listeners.OnImageChangeListener;
import com.stfalcon.imageviewer.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows images full screen in a dialog, one page each, swiped sideways. Every page's ImageView is
 * filled by the caller's ImageLoader. The overlay view, if any, is laid over the pages. The back
 * key closes the viewer.
 */
public class StfalconImageViewer<T> {
    private final Builder<T> builder;
    private final List<T> images;
    private final Dialog dialog;
    private final ViewPager pager;
    private final RootLayout root;
    private final ImagesAdapter adapter = new ImagesAdapter();

    private StfalconImageViewer(Builder<T> builder) {
        this.builder = builder;
        this.images = new ArrayList<>(builder.images);
        Context context = builder.context;
        dialog = new Dialog(context, builder.hiddenStatusBar
                ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
                : android.R.style.Theme_Translucent_NoTitleBar);

        pager = new ViewPager(context);
        pager.setPadding(builder.containerPadding[0], builder.containerPadding[1],
                builder.containerPadding[2], builder.containerPadding[3]);
        pager.setAdapter(adapter);
        pager.setCurrentItem(builder.startPosition, false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (builder.imageChangeListener != null) {
                    builder.imageChangeListener.onImageChange(position);
                }
            }
        });

        root = new RootLayout(context);
        root.setBackgroundColor(builder.backgroundColor);
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View overlay = builder.overlayView;
        if (overlay != null) {
            // An overlay taken from another layout is moved here.
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            root.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        dialog.setContentView(root);
    }

    private void show(boolean animate) {
        if (animate) {
            root.setAlpha(0f);
            root.animate().alpha(1f).setDuration(200).start();
        }
        dialog.show();
    }

    /**
     * Moves to the given page and returns the page now shown.
     */
    public int setCurrentPosition(int position) {
        pager.setCurrentItem(position);
        return pager.getCurrentItem();
    }

    public void updateImages(List<T> images) {
        this.images.clear();
        this.images.addAll(images);
        adapter.notifyDataSetChanged();
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private final ImageLoader<T> imageLoader;
        private View overlayView;
        private int startPosition;
        private int backgroundColor = Color.BLACK;
        private final int[] containerPadding = new int[4];
        private boolean hiddenStatusBar = true;
        private boolean zooming = true;
        private boolean swipeToDismiss = true;
        private OnImageChangeListener imageChangeListener;

        public Builder(Context context, List<T> images, ImageLoader<T> imageLoader) {
            this.context = context;
            this.images = images;
            this.imageLoader = imageLoader;
        }

        public Builder<T> withOverlayView(View view) {
            this.overlayView = view;
            return this;
        }

        public Builder<T> withStartPosition(int position) {
            this.startPosition = position;
            return this;
        }

        /**
         * A colour value, not a resource id.
         */
        public Builder<T> withBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * The four arguments are dimension resource ids.
         */
        public Builder<T> withContainerPadding(int start, int top, int end, int bottom) {
            Resources resources = context.getResources();
            containerPadding[0] = resources.getDimensionPixelSize(start);
            containerPadding[1] = resources.getDimensionPixelSize(top);
            containerPadding[2] = resources.getDimensionPixelSize(end);
            containerPadding[3] = resources.getDimensionPixelSize(bottom);
            return this;
        }

        public Builder<T> withHiddenStatusBar(boolean hidden) {
            this.hiddenStatusBar = hidden;
            return this;
        }

        public Builder<T> allowZooming(boolean allow) {
            this.zooming = allow;
            return this;
        }

        public Builder<T> allowSwipeToDismiss(boolean allow) {
            this.swipeToDismiss = allow;
            return this;
        }

        public Builder<T> withImageChangeListener(OnImageChangeListener listener) {
            this.imageChangeListener = listener;
            return this;
        }

        public StfalconImageViewer<T> show(boolean animate) {
            StfalconImageViewer<T> viewer = new StfalconImageViewer<>(this);
            viewer.show(animate);
            return viewer;
        }
    }

    private class ImagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PageImageView imageView = new PageImageView(container.getContext(), builder.zooming);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            builder.imageLoader.loadImage(imageView, images.get(position));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Rebuilds every page after updateImages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * With zooming allowed, two fingers scale the image (1x to 4x) and, while zoomed in, one
     * finger moves it; the pager does not take those touches.
     */
    private static class PageImageView extends ImageView {
        private final boolean zoomable;
        private final ScaleGestureDetector scaleDetector;
        private float lastX;
        private float lastY;

        PageImageView(Context context, boolean zoomable) {
            super(context);
            this.zoomable = zoomable;
            setScaleType(ScaleType.FIT_CENTER);
            // Only a two-finger pinch zooms a page in this stub; a double tap does nothing. In the
            // library, pages are PhotoView views, which also zoom on a double tap.
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = Math.max(1f, Math.min(4f, getScaleX() * detector.getScaleFactor()));
                    setScaleX(scale);
                    setScaleY(scale);
                    if (scale == 1f) {
                        setTranslationX(0f);
                        setTranslationY(0f);
                    }
                    return true;
                }
            });
        }

        boolean isZoomed() {
            return getScaleX() > 1f;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!zoomable) {
                return super.onTouchEvent(event);
            }
            scaleDetector.onTouchEvent(event);
            if (event.getPointerCount() > 1 || isZoomed()) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isZoomed() && event.getPointerCount() == 1) {
                        float maxX = getWidth() * (getScaleX() - 1f) / 2f;
                        float maxY = getHeight() * (getScaleY() - 1f) / 2f;
                        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + event.getRawX() - lastX)));
                        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + event.getRawY() - lastY)));
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * With swipe-to-dismiss allowed, a vertical drag on an image that is not zoomed moves the
     * pages; letting go past a quarter of the height closes the viewer, otherwise they move back.
     */
    private class RootLayout extends FrameLayout {
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean dragging;

        RootLayout(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private boolean currentPageZoomed() {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (child instanceof PageImageView && ((PageImageView) child).isZoomed()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (!builder.swipeToDismiss) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    if (event.getPointerCount() == 1 && dy > touchSlop && dy > dx && !currentPageZoomed()) {
                        dragging = true;
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!dragging) {
                return super.onTouchEvent(event);
            }
            float offset = event.getY() - downY;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    pager.setTranslationY(offset);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (Math.abs(offset) > getHeight() / 4f) {
                        dialog.dismiss();
                    } else {
                        pager.animate().translationY(0f).setDuration(200).start();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
