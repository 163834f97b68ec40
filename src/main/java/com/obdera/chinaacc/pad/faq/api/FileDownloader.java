/*
 * Downloads one URL into a file path in the background. startDownload does nothing when either
 * value is empty. Otherwise it creates the file on the caller's thread, then starts a thread that
 * GETs the URL with 5-second connect and read timeouts and copies the body into the file. Nothing
 * reports success or failure to the caller: a non-200 status deletes the file, and exceptions are
 * only printed.
 */
package com.obdera.chinaacc.pad.faq.api;

import com.obdera.frame.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 下载文件类
 */
public class FileDownloader {

    /**
     * 文件下载地址
     */
    private String url;
    /**
     * 目标文件
     */
    private File targetFile;
    /**
     * 保存路径
     */
    private String savePath;

    /**
     * 
     * @param url
     *            文件的下载地址
     * @param savePath
     *            文件保存的地址
     */
    public FileDownloader(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * 开始下载
     * 
     */
    public void startDownload() {
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(savePath)) { return; }
        targetFile = new File(savePath);
        // An existing file is kept here and later overwritten from the start by FileOutputStream;
        // if creation fails, the download does not start.
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        DownloadThread downloadThread = new DownloadThread();
        downloadThread.start();
    }

    /**
     * 下载线程
     */
    class DownloadThread extends Thread {

        @Override
        public void run() {
            HttpClient client = new DefaultHttpClient();
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); // 设置连接超时
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);// 设置数据响应超时5秒
            try {
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = client.execute(httpGet);
                if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    // Removes the file created or reused in startDownload, so a rejected request
                    // leaves nothing at this path.
                    targetFile.delete();
                    return;
                }
                HttpEntity entity = httpResponse.getEntity();
                InputStream in = entity.getContent();
                // With no content stream, the file is left as it is, empty if it was just created.
                if (null != in) {
                    FileOutputStream out = new FileOutputStream(targetFile);
                    try {
                        byte[] buffer = new byte[1024];
                        int i;
                        // read returns -1 at end of stream; each pass writes only the i bytes that
                        // were read into the 1 KB buffer.
                        while ((i = in.read(buffer)) != -1) {
                            out.write(buffer, 0, i);
                        }
                        out.flush();
                    } finally {
                        if (null != out) {
                            out.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success, a non-200 return or an exception, releasing the client's
                // connections.
                client.getConnectionManager().shutdown();
            }
        }
    }

}
