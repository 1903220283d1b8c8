// Stand-in for the Rong IM SDK's discussion (group chat): id, title and member ids, kept in memory.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Discussion {

	private final String id;
	private final String name;
	private final List<String> memberIdList;

	public Discussion(String id, String name, List<String> memberIdList) {
		this.id = id;
		this.name = name;
		this.memberIdList = new ArrayList<String>(memberIdList);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<String> getMemberIdList() {
		return memberIdList;
	}
}
