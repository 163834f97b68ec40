package com.obdera.chinaacc.pad.app.request;

import com.obdera.frame.data.DataQuery;
import com.obdera.frame.request.RequestConfig;

/**
 * The remote endpoints the app can request. Each constant carries a label, used in URL log lines,
 * and a RequestConfig that is read when its URL is built.
 */
public enum ApiType implements DataQuery {

    Cware("购买课件"),
    Free_Cware("免费课件"),
    Video("章节列表"),
    Class_Sequence("Class_Sequence"),
    Major("辅导"),
    Subject("我的课程"),
    REQUEST_KEY("获取私钥"),
    Course_State("课程学习信息");

    ApiType(String label) {
        this.label = label;
    }

    public String label;

    /**
     * This is mutable state shared through the enum constant: SyncInfoStore.getUrl uses whatever
     * was last assigned here, for example the cwID for Video.
     */
    public RequestConfig params;


}
