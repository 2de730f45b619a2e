/*
 * Runnable that ends the whole process with System.exit(0) when run.
 */
package com.evsavel.starpoker.ui.base;

class ExitTask implements Runnable
{
    final ExitActivity activity;

    ExitTask(ExitActivity activity) { this.activity = activity; }

    @Override
    public void run() {
        System.exit(0);
    }
}
