/*
 * Volley request that downloads the paper parts of one exam center; parse itself writes every
 * parsed part to the database, on Volley's worker thread. A successful result goes nowhere, and
 * only failures reach the error listener.
 */
package com.obdera.chinaacc.pad.exam.task;

import android.content.Context;
import android.os.Handler;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.chinaacc.pad.exam.dao.ExamDao;
import com.obdera.chinaacc.pad.exam.entity.PaperPart;
import com.obdera.frame.db.DBHelper;
import com.obdera.frame.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the parts of the papers of one exam center ({"code":"1","partList":[...]}) and stores
 * them in qz_paper_part. Nothing is sent to the handler: the paper list does not wait for parts.
 */
public class PaperPartParser extends Request<ArrayList<PaperPart>> {

	private Handler handler;
	private Context context;

	public PaperPartParser(Handler handler, Context context, String url, Response.ErrorListener errorListener) {
		super(Method.GET, url, errorListener);
		this.handler = handler;
		this.context = context;
		// Volley's response cache is off for this request.
		setShouldCache(false);
	}

	@Override
	protected Response<ArrayList<PaperPart>> parseNetworkResponse(NetworkResponse response) {
		try {
			String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
			// The body is decoded with the declared charset, defaulting to UTF-8, then re-encoded
			// as UTF-8 for parse.
			ArrayList<PaperPart> parts = parse(new ByteArrayInputStream(new String(response.data, charset)
					.getBytes("UTF-8")), context);
			if (parts == null) {
				return Response.error(new ParseError());
			}
			return Response.success(parts, HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(ArrayList<PaperPart> parts) {
	}

	/**
	 * Reads and stores the parts. Returns null when the reply cannot be read.
	 */
	public static ArrayList<PaperPart> parse(InputStream stream, Context context) {
		// Calling parse from anywhere also writes the parts to the database; it is not only a
		// reader.
		ArrayList<PaperPart> parts = new ArrayList<PaperPart>();
		try {
			JSONObject json = new JSONObject(StreamUtil.readString(stream));
			// A code other than "1" returns the empty list straight away, before the database
			// block, so nothing is written.
			if (!"1".equals(json.optString("code"))) {
				return parts;
			}
			JSONArray partArray = json.optJSONArray("partList");
			for (int i = 0; partArray != null && i < partArray.length(); i++) {
				JSONObject item = partArray.getJSONObject(i);
				PaperPart part = new PaperPart();
				// partID and paperID are required; a missing one throws, parse returns null and
				// nothing is stored, even the parts read before it.
				part.setPartId(item.getString("partID"));
				part.setPaperId(item.getString("paperID"));
				part.setPartName(item.optString("partName"));
				part.setPartOrder(item.optString("sequence"));
				part.setCreateTime(item.optString("createTime"));
				parts.add(part);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Unlike the paper list, no delete runs before these saves.
		DBHelper database = DBHelper.getInstance();
		ExamDao examDao = new ExamDao();
		database.beginTransaction();
		// If savePaperPart throws, the transaction ends without being marked successful and the
		// exception reaches parseNetworkResponse, which turns it into a ParseError.
		try {
			for (PaperPart part : parts) {
				examDao.savePaperPart(database, part);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return parts;
	}
}
