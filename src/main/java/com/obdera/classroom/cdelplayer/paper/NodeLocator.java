/*
 * Turns parsed time points into two parallel lists kept sorted by start second. It maps a playback
 * second to the paragraph id in effect at that moment, and a paragraph id back to its start.
 */
package com.obdera.classroom.cdelplayer.paper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 讲义时间点：每个段落（div）开始的秒数，段落id同时作为笔记的节点id
 */
public class NodeLocator {

	private final List<String> divIds = new ArrayList<String>();

	private final List<Integer> times = new ArrayList<Integer>();

	/** 由ParseXmlRes解析出的时间点列表建立，按时间排序 */
	public NodeLocator(List<Map<String, String>> timeList) {
		if (timeList == null) {
			return;
		}
		for (Map<String, String> point : timeList) {
			String divId = point.get(ParseXmlRes.DIV_ID);
			int time = ParseXmlRes.toSeconds(point.get(ParseXmlRes.TIME));
			// Points with no div id, or with a time toSeconds cannot read (it returns -1), are
			// dropped.
			if (divId == null || time < 0) {
				continue;
			}
			int i = 0;
			// A new point is inserted after every equal time, so points with the same time keep
			// their input order.
			while (i < times.size() && times.get(i) <= time) {
				i++;
			}
			divIds.add(i, divId);
			times.add(i, time);
		}
	}

	public boolean isEmpty() {
		return divIds.isEmpty();
	}

	/** 指定秒数所在的段落id，早于第一段时为空串 */
	public String findDivID(int seconds) {
		String divId = "";
		// Keeps the last entry whose start is at or before seconds. With starts 0, 30 and 60 and
		// seconds 45, it returns the id that starts at 30; of two equal starts, it returns the
		// later one.
		for (int i = 0; i < times.size(); i++) {
			if (times.get(i) <= seconds) {
				divId = divIds.get(i);
			} else {
				break;
			}
		}
		return divId;
	}

	/** 指定秒数所在的笔记节点 */
	public String getNodeId(int seconds) {
		return findDivID(seconds);
	}

	/** 节点开始的秒数，没有该节点时为0 */
	public int getNodeTime(String nodeId) {
		// If an id appears twice, the time of its first occurrence is used.
		int index = divIds.indexOf(nodeId);
		return index >= 0 ? times.get(index) : 0;
	}
}
