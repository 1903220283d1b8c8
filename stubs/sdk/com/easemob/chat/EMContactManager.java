// Stand-in for the Easemob chat SDK's contact manager: no contact is held on a chat server here.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMContactManager {

	private static final EMContactManager instance = new EMContactManager();

	public static EMContactManager getInstance() {
		return instance;
	}

	public void deleteContact(String username) throws EaseMobException {
	}
}
