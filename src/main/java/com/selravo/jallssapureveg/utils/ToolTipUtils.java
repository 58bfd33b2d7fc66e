/*
 * Shows a styled tooltip with the given text, anchored to the right of a view, through the
 * it.sephiroth Tooltip library, with the activity as its host.
 */
package com.selravo.jallssapureveg.utils;

import android.app.Activity;
import android.view.View;

import com.selravo.jallssapureveg.R;

import it.sephiroth.android.library.tooltip.Tooltip;

public class ToolTipUtils {
    public static void settooltip(final Activity activity, String msg, View view) {
        // Every call uses builder id 101. The tooltip closes on a touch inside or outside it or
        // after 2000 ms, waits 300 ms before showing, and is at most 500 wide.
        Tooltip.make(activity,
                new Tooltip.Builder(101)
                        .anchor(view, Tooltip.Gravity.RIGHT)
                        .closePolicy(new Tooltip.ClosePolicy()
                                .insidePolicy(true, false)
                                .outsidePolicy(true, false), 2000)
                        .activateDelay(800)
                        .showDelay(300)
                        .text(msg)
                        .maxWidth(500)
                        .withStyleId(R.style.customtoast)
                        .withArrow(true)
                        .toggleArrow(true)
                        .withOverlay(true)
                        .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
                        .build()
        ).show();
    }
}
