/*
 * Rebuilds the video list to resume from a history entry. The request's data must be a
 * HistoryItem, whose courseware id selects the videos for this device, user and course, and whose
 * video id gives the position to start at.
 */
package com.obdera.chinaacc.pad.app.loader;

import android.content.Context;

import com.obdera.chinaacc.pad.app.session.UserSession;
import com.obdera.chinaacc.pad.app.request.QueryType;
import com.obdera.chinaacc.pad.course.videodb.VideoDao;
import com.obdera.chinaacc.pad.course.entity.HistoryItem;
import com.obdera.chinaacc.pad.course.entity.VideoItem;
import com.obdera.frame.loader.DataLoader;
import com.obdera.frame.request.RequestParams;
import com.obdera.frame.util.PhoneUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 上次观看的视频
 */
public class LastVideoLoader implements DataLoader {

	@Override
	public Object load(Context context, RequestParams para, String json) {
		return loadLastVideo(context, para, json);
	}

	@Override
	public String getKey() {
		return QueryType.Query_LastVideo.name();
	}

	public LastVideoResult loadLastVideo(Context context, RequestParams para, String json)
	{
		  LastVideoResult result=new LastVideoResult();
	      // Any other request data returns a result with an empty list and videoIndex 0.
	      if(para!=null&&para.getData()!=null&&para.getData() instanceof HistoryItem){
	        HistoryItem item=(HistoryItem) para.getData();
	        // The ids are joined with "" to turn them into the strings the DAO takes.
	        ArrayList<VideoItem> laseVideoL = VideoDao.getVideoListWithParts(item.getCwareId() + "", PhoneUtil.getDeviceId(context),
	        		UserSession.getUserId(), UserSession.getCourseId());
	        int index=VideoDao.findIndexByVideoId(laseVideoL, item.getVideoId() + "");
	        result.videos=laseVideoL;
	        result.videoIndex=index;
	      }
	      return result;
	}
	
    /**
     * Holds the video list and the resume position together. videoIndex is whatever
     * findIndexByVideoId returned for that list.
     */
    public static class LastVideoResult implements Serializable{
        public List<VideoItem> videos = new ArrayList<VideoItem>();
        public int videoIndex;
    }
}
