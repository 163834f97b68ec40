/*
 * Runs the Sender's task with its handler on a new thread; a null task throws here.
 */
package com.obdera.chinaacc.pad.shopping.dispatch;

class SendThread extends Thread {
    final Sender sender;

    SendThread(Sender sender) {
        super();
        this.sender = sender;
	}

	@Override
	public void run() {
        this.sender.task.execute( this.sender.handler);
	}
}
