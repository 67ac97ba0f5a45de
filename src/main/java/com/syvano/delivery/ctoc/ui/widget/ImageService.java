/*
 * Fetches a URL with HTTP GET and returns the whole response body as bytes, read by StreamTool. It
 * blocks, and a read stall longer than 5 seconds throws an IOException.
 */
package com.syvano.delivery.ctoc.ui.widget;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageService {
	public static byte[] getImage(String path) throws IOException{
		  URL url = new URL(path);		  
		  HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		  conn.setRequestMethod("GET");
		  conn.setReadTimeout(5 * 1000);
		  InputStream inStream = conn.getInputStream();//通过输入流获取图片数据
		  byte[] btImg = StreamTool.readInputStream(inStream);//得到图片的二进制数据
		  return btImg;
		  }
}
