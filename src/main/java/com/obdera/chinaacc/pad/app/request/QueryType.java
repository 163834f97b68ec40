/*
 * Local data queries, each paired with a label. Their names select parsers in QueryRequest, so
 * renaming a constant changes which parser is looked up.
 */
package com.obdera.chinaacc.pad.app.request;

import com.obdera.frame.data.DataQuery;

public enum QueryType implements DataQuery {

	Query_Course("查询我的课程"), // 查询我的课程
	Query_Major("查询免费"),// 查询专业
	Query_Cware("查询购买课件"), // 查询课件
	Query_FreeCware("查询免费课件"), // 查询课件
	Query_Video("查询章节列表"),// 查询视频
	Query_LastVideo("Query_LastVideo"); // 查询最后一次播放的课程

	public String label;

	QueryType(String label) {
		this.label = label;
	}

}
