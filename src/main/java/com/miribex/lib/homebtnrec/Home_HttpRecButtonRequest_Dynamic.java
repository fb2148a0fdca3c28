/*
 * Sends the button recommendation request over Apache HttpClient and returns the response body as
 * text. request picks one of five server addresses at random and rewrites its host to the
 * server_url string resource through toLocalServer. It then posts the device and app fields of a
 * RecommendInfo as a UTF-8 form. requestGet sends a fixed query by GET to the same rewritten
 * address. Both return the body only for status 200, and null for any other status or a caught
 * exception.
 */
package com.miribex.lib.homebtnrec;

import com.miribex.styleinstabox.Application.AdPlacementConstants;
import com.miribex.styleinstabox.Application.InstaBoxApplication;
import com.miribex.styleinstabox.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.cyvirix.lib.recommend.RecommendInfo;

/**
 * Http请求推荐
 */
public class Home_HttpRecButtonRequest_Dynamic {


    public Home_HttpRecButtonRequest_Dynamic() {

    }

    public String getRequestUrl() {
        ArrayList<String> urllst = new ArrayList<String>();
        urllst.add("http://s1.recserver.example/button_recommend_offerwall_src/public/index");
        urllst.add("http://s2.recserver.example/button_recommend_offerwall_src/public/index");
        urllst.add("http://s3.recserver.example/button_recommend_offerwall_src/public/index");
        urllst.add("http://s4.recserver.example/button_recommend_offerwall_src/public/index");
        urllst.add("http://s5.recserver.example/button_recommend_offerwall_src/public/index");
        Random rand = new Random();
        // nextInt(5) yields 0 to 4, so each of the five entries has an equal chance; e.g. 2 picks
        // the third.
        int id = rand.nextInt(urllst.size());
        if (id >= urllst.size()) {
            id = 0;
        }
        String rs = urllst.get(id);
        return toLocalServer(rs);
    }

    /** The recommend servers' host is the app's server (the setting server_url). */
    static String toLocalServer(String url) {
        String server = InstaBoxApplication.getContext().getString(R.string.server_url);
        // The leading scheme and numbered host, up to and including the slash after the host, are
        // replaced by the resource text. The path therefore follows that text directly, so any
        // separator must come from the resource. Because this is a regex replacement, a dollar
        // sign or backslash in the text is treated specially.
        return url.replaceFirst("^http://s[1-5]\\.recserver\\.example/", server);
    }

    public String request(RecommendInfo recItem) {
        String data = null;
        String url = getRequestUrl();
        HttpPost post;
        post = new HttpPost(url);
        // The form fields are sent in this order; statue and platform are fixed at 2 and 0, and
        // the rest come from recItem, so a null recItem throws before the try block.
        List<NameValuePair> parme = new ArrayList<NameValuePair>();
        parme.add(new BasicNameValuePair("language", String.valueOf(recItem.getLanguage())));
        parme.add(new BasicNameValuePair("statue", "2"));
        parme.add(new BasicNameValuePair("app_name", recItem.getAppName()));
        parme.add(new BasicNameValuePair("country_code", String.valueOf(recItem.getCountryCode())));
        parme.add(new BasicNameValuePair("platform", "0"));
        parme.add(new BasicNameValuePair("channel", AdPlacementConstants.CHANNEL));
        parme.add(new BasicNameValuePair("phone_model", recItem.getPhoneModel()));
        parme.add(new BasicNameValuePair("sdk_version", String.valueOf(recItem.getSdkVersion())));
        parme.add(new BasicNameValuePair("sys_version", String.valueOf(recItem.getSysVersion())));
        parme.add(new BasicNameValuePair("package_name", String.valueOf(recItem.getPackageName())));

        parme.add(new BasicNameValuePair("phone_model", recItem.getPhoneModel()));
        parme.add(new BasicNameValuePair("sdk_version", String.valueOf(recItem.getSdkVersion())));
        parme.add(new BasicNameValuePair("sys_version", String.valueOf(recItem.getSysVersion())));
        parme.add(new BasicNameValuePair("package_name", String.valueOf(recItem.getPackageName())));

        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpEntity entity = new UrlEncodedFormEntity(parme, "UTF-8");
            post.setEntity(entity);

            HttpParams httpParams = client.getParams();
            // Both the connect wait and the read wait are capped at 5000 ms; a timeout is raised
            // as an IOException and ends in a null result.
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            HttpResponse response = client.execute(post);

            // Any status other than 200 leaves data null, and the body is not read.
            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity m_entity = response.getEntity();
                data = EntityUtils.toString(m_entity);

            }
        } catch (UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            // Runs on every path and releases the client's connections after the body has been
            // read.
            client.getConnectionManager().shutdown();
        }

        return data;
    }

    public String requestGet() {
        String data = null;

        // The query parameters are fixed; toLocalServer rewrites only the host part.
        String url = "http://s1.recserver.example/button_recommend_offerwall_src/public/index?app_name=android_91Locker&language=1&platform=0&statue=1&country_code=1";
        HttpGet get;
        get = new HttpGet(toLocalServer(url));
        List<NameValuePair> parme = new ArrayList<NameValuePair>();

        try {

            DefaultHttpClient client = new DefaultHttpClient();

            // 执行请求，并获取服务器返回值
            HttpResponse response = client.execute(get);

            if (response.getStatusLine().getStatusCode() == 200) {
                HttpEntity m_entity = response.getEntity();
                data = EntityUtils.toString(m_entity);

            }
        } catch (UnsupportedEncodingException e) {
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }

        return data;

    }

}
