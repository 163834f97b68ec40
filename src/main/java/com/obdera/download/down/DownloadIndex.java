/*
 * Identifies a download by its courseware id and video id. It serves as the key of the manager's
 * task map and as the Serializable extra in progress broadcasts. A null id is equal only to
 * another null id.
 */
package com.obdera.download.down;

import java.io.Serializable;

/**
 * 下载任务的标识：课件id加视频id
 */
public class DownloadIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String cwareId;

	private final String id;

	public DownloadIndex(String cwareId, String id) {
		this.cwareId = cwareId;
		this.id = id;
	}

	public String getCwareId() {
		return cwareId;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof DownloadIndex)) {
			return false;
		}
		DownloadIndex other = (DownloadIndex) o;
		// Two separately built indexes with the same pair match, which is how stopDownload finds
		// the task that download added.
		return same(cwareId, other.cwareId) && same(id, other.id);
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal pairs always hash alike, and an index with both ids null
		// hashes to 0.
		return (cwareId == null ? 0 : cwareId.hashCode()) * 31 + (id == null ? 0 : id.hashCode());
	}
}
