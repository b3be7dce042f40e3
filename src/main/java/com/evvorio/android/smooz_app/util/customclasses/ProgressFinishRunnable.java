/*
 * Posted by AnimatedProgressBar at completion; it fades the bar out and lets a later finish be
 * scheduled again.
 */
package com.evvorio.android.smooz_app.util.customclasses;

class ProgressFinishRunnable implements Runnable
{
    final AnimatedProgressBar bar;

    ProgressFinishRunnable(AnimatedProgressBar bar)
    {
        this.bar = bar;
    }

    @Override
    public void run()
    {
        bar.fadeOut();
        bar.finishPending = false;
    }
}
