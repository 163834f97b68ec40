/*
 * Runs the Loader's task with its handler on a new thread; a null task throws here.
 */
package com.obdera.chinaacc.pad.shopping.dispatch;

class LoadThread extends Thread {
    final Loader loader;

    LoadThread(Loader loader) {
        super();
        this.loader = loader;
	}

	@Override
	public void run() {
        this.loader.task.execute( this.loader.handler);
	}
}
