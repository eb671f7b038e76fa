/*
 * Turns messages into calls on EcgAuthorityActivity. A message with what 0 starts the authority
 * check. A message with what 1 carries the result, which either moves on to login or replaces the
 * progress view with password entry.
 */
package com.dallatec.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AuthorityHandler extends Handler {	
	final EcgAuthorityActivity activity;
	AuthorityHandler (EcgAuthorityActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:		
			activity.checkAuthority();
			break;
		// msg.obj must be a Boolean; stopDiscovery runs either way.
		case 1:
			boolean result=(Boolean)msg.obj;
			activity.stopDiscovery();
			if (result) {
				activity.goToLogin();
			} else {
				activity.progressLayout.setVisibility(View.GONE);
				activity.passwordLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
