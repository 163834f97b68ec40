/*
 * Default DialogListener for the login dialog; it only keeps a reference to that dialog.
 */
package com.obdera.chinaacc.pad.app.dialog;

class NoOpListener implements DialogListener {

	final LoginDialog dialog;

	NoOpListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

}
