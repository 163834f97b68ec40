/*
 * Volley request that downloads one exam center's paper list, parses it and replaces the center's
 * stored papers on Volley's worker thread, then hands the list to the Handler on delivery. A reply
 * that cannot be parsed, or a failing save, becomes a ParseError for the error listener, and no
 * message is sent. The static parse method also works by itself on any stream.
 */
package com.obdera.chinaacc.pad.exam.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.pad.exam.dao.ExamDao;
import com.obdera.chinaacc.pad.exam.entity.Paper;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the papers of one exam center ({"code":"1","paperList":[...]}), stores them in qz_paper
 * and sends message 2 with the list and the center id ("centerID") to the handler.
 */
public class PaperParser extends Request<ArrayList<Paper>> {

	/**
	 * Sent back in the message data so the receiver can tell which center's papers arrived.
	 */
	private String centerId;
	private Handler handler;
	private Context context;

	public PaperParser(String centerId, Handler handler, Context context, String url,
			Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.centerId = centerId;
		this.handler = handler;
		this.context = context;
		// Volley's response cache is off, so every request goes to the network.
		setShouldCache(false);
	}

	@Override
	protected Response<ArrayList<Paper>> parseNetworkResponse(NetworkResponse response) {
		try {
			String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
			// The body is decoded with the declared charset, UTF-8 when none is declared, and
			// re-encoded as UTF-8 bytes for the parser.
			ArrayList<Paper> papers = parse(new ByteArrayInputStream(new String(response.data, charset)
					.getBytes("UTF-8")), context, centerId);
			if (papers == null) {
				return Response.error(new ParseError());
			}
			// Saving runs before delivery, so the stored papers are already replaced when the
			// handler gets message 2.
			save(papers, centerId);
			return Response.success(papers, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			// Any exception from decoding or from save ends here, so the handler gets no message.
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(ArrayList<Paper> papers) {
		Message message = handler.obtainMessage(2, papers);
		Bundle data = new Bundle();
		data.putString("centerID", centerId);
		message.setData(data);
		handler.sendMessage(message);
	}

	/**
	 * Reads the paper list. Returns an empty list for a code other than "1" and null when the
	 * reply cannot be read.
	 */
	public static ArrayList<Paper> parse(InputStream stream, Context context, String centerId) {
		ArrayList<Paper> papers = new ArrayList<Paper>();
		try {
			JSONObject json = new JSONObject(StreamUtil.readString(stream));
			// A code other than "1", or a missing paperList, gives an empty list rather than null,
			// and save then leaves the center's stored papers untouched.
			if (!"1".equals(json.optString("code"))) {
				return papers;
			}
			JSONArray paperArray = json.optJSONArray("paperList");
			for (int i = 0; paperArray != null && i < paperArray.length(); i++) {
				JSONObject item = paperArray.getJSONObject(i);
				Paper paper = new Paper();
				// paperID and paperViewID are required: getInt and getString throw when they are
				// missing, and the whole reply yields null. The other fields fall back to opt
				// defaults.
				paper.setPaperId(item.getInt("paperID"));
				paper.setPaperName(item.optString("paperName"));
				paper.setPaperViewId(item.getString("paperViewID"));
				paper.setPaperViewName(item.optString("paperViewName"));
				paper.setChapterId(item.optString("chapterID"));
				paper.setSequence(item.optInt("sequence"));
				paper.setStatus(item.optString("status"));
				paper.setPaperYear(item.optString("paperYear"));
				paper.setTotalScore(item.optString("totalScore"));
				paper.setCreateTime(item.optString("createTime"));
				paper.setOpenStatus(item.optString("paperOpenStatus"));
				paper.setQuesNum(item.optInt("quesNum"));
				papers.add(paper);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return papers;
	}

	/** Replaces the center's stored papers with a non-empty list. */
	private static void save(ArrayList<Paper> papers, String centerId) {
		if (papers.isEmpty()) {
			return;
		}
		DBHelper database = DBHelper.getInstance();
		// The delete and the inserts share one transaction; if any savePaper call throws,
		// setTransactionSuccessful is skipped before endTransaction and the exception reaches
		// parseNetworkResponse as a ParseError.
		database.beginTransaction();
		try {
			ExamDao.deletePapers(database, centerId);
			for (Paper paper : papers) {
				ExamDao.savePaper(database, paper, centerId);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
