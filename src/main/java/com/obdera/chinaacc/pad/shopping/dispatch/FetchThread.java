/*
 * Worker thread for Fetcher; when the task is null it does nothing, so no callback ever fires.
 */
package com.obdera.chinaacc.pad.shopping.dispatch;

class FetchThread extends Thread {
    final Fetcher fetcher;

    FetchThread(Fetcher fetcher) {
        super();
        this.fetcher = fetcher;
	}

	@Override
	public void run() {
        if (this.fetcher.task != null) {
            this.fetcher.task.execute( this.fetcher.handler);
        }
	}
}
