/*
 * Runnable wrapper so the board's first-page reload can be scheduled or posted as a task.
 */
package com.obdera.chinaacc.pad.faq.ui;

class BoardReloadRunnable implements Runnable {
    final FaqBoardActivity activity;

    BoardReloadRunnable(FaqBoardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.reloadFirstPage();
    }
}
