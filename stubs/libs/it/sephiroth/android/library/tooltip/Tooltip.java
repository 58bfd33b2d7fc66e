/*
 * Stand-in for the tooltip library class it.sephiroth.android.library.tooltip.Tooltip, which no
 * package registry serves. Written for this app from its call sites; not the library's code. It
 * has only the builder members the app calls: show() puts the text in a PopupWindow beside the
 * anchor view and closes it on touch (as the close policy says) or after the given duration.
 * Arrow, overlay and animation settings are accepted and ignored.
 */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    /** Where the tooltip goes relative to its anchor. */
    public enum Gravity {
        RIGHT
    }

    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();

        private AnimationBuilder() {
        }
    }

    public static final class ClosePolicy {
        boolean insideClose;
        boolean insideConsume;
        boolean outsideClose;
        boolean outsideConsume;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            insideConsume = consume;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            outsideConsume = consume;
            return this;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity;
        ClosePolicy closePolicy = new ClosePolicy();
        long duration;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int maxWidth;
        int styleId;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        /** duration: milliseconds after which the tooltip closes by itself; 0 or less: never. */
        public Builder closePolicy(ClosePolicy policy, long duration) {
            this.closePolicy = policy;
            this.duration = duration;
            return this;
        }

        /** Touches do not close the tooltip until this many milliseconds after it appears. */
        public Builder activateDelay(long millis) {
            this.activateDelay = millis;
            return this;
        }

        public Builder showDelay(long millis) {
            this.showDelay = millis;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int pixels) {
            this.maxWidth = pixels;
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder toggleArrow(boolean toggle) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    /** What make() returns. */
    public static final class TooltipView {
        private final Context context;
        private final Builder b;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private PopupWindow popup;
        private long shownAt;

        private final Runnable openRunnable = new Runnable() {
            @Override
            public void run() {
                open();
            }
        };

        private final Runnable closeRunnable = new Runnable() {
            @Override
            public void run() {
                close();
            }
        };

        TooltipView(Context context, Builder builder) {
            this.context = context;
            this.b = builder;
        }

        /** Shows the tooltip after the builder's show delay (on the main thread). */
        public void show() {
            if (b.anchor != null) {
                handler.postDelayed(openRunnable, b.showDelay);
            }
        }

        private void open() {
            View anchor = b.anchor;
            if (popup != null || anchor.getWindowToken() == null) {
                return; // already shown, or the anchor's window has gone
            }
            TextView content = new TextView(context, null, 0, b.styleId);
            content.setText(b.text);
            if (b.maxWidth > 0) {
                content.setMaxWidth(b.maxWidth);
            }
            popup = new PopupWindow(content,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(b.closePolicy.outsideClose);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean active = SystemClock.uptimeMillis() - shownAt >= b.activateDelay;
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        if (b.closePolicy.outsideClose && active) {
                            close();
                        }
                        // Touches outside always reach the window below a non-focusable popup.
                        return true;
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (b.closePolicy.insideClose && active) {
                            close();
                        }
                        return b.closePolicy.insideConsume;
                    }
                    return false;
                }
            });
            shownAt = SystemClock.uptimeMillis();
            if (b.gravity == Gravity.RIGHT) {
                // Top left corner of the tooltip at the anchor's top right corner.
                popup.showAsDropDown(anchor, anchor.getWidth(), -anchor.getHeight());
            } else {
                popup.showAsDropDown(anchor);
            }
            if (b.duration > 0) {
                handler.postDelayed(closeRunnable, b.duration);
            }
        }

        private void close() {
            handler.removeCallbacks(openRunnable);
            handler.removeCallbacks(closeRunnable);
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
