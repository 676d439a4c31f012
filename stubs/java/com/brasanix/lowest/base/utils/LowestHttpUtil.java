package com.brasanix.lowest.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import android.content.Context;

import com.brasanix.lowest.base.config.LowestConfig;
import com.brasanix.lowest.base.manager.LowestManager;

/** Stand-in for the base SDK's HTTP layer: form POSTs to the forum server, answering JSON. */
public class LowestHttpUtil {

	public static JSONObject post(Context ctx, String path, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			int id = ctx.getResources().getIdentifier("mc_forum_base_request_domain_url", "string", ctx.getPackageName());
			String url = ctx.getResources().getString(id) + path;

			Map<String, String> all = new HashMap<String, String>();
			if (params != null) {
				all.putAll(params);
			}
			LowestConfig config = LowestManager.getInstance().getConfig();
			if (config != null) {
				all.put("forumKey", config.getForumKey());
				all.put("accessToken", config.getAccessToken());
			}
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : all.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
				body.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			return new JSONObject(new String(buf.toByteArray(), "UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
