/*
 * Mutable holder for one zip in the import list: its file name, size and an int status. No status
 * values are defined here.
 */
package com.obdera.classroom.cwarepackage.cware;

/**
 * 导入列表中的一个zip文件及其导入状态
 */
public class CwareItem {

	private String name;

	private int status;

	private long size;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
