/*
 * Runs the dispatcher's task with its handler on a new thread; a null task throws here, on this
 * thread.
 */
package com.obdera.chinaacc.pad.shopping.dispatch;

class DispatchThread extends Thread {

    final Dispatcher dispatcher;

    DispatchThread(Dispatcher dispatcher) {
        super();
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        dispatcher.task.execute(dispatcher.handler);
    }
}
