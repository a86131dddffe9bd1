/*
 * Shows a loading layout while fetching the single news item named in a push-notification payload,
 * then opens it in NewsDetailScreen and finishes itself. onCreate reads the NewsObjectGCM extra,
 * fetchNews requests its fetch URL, and openNewsFromJson builds a NewsObject from the reply. A
 * missing payload, an empty reply, a request failure or a parse error all just close the screen.
 */
package com.mellerel.kalenderbali.screen;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.NewsObject;
import com.mellerel.kalenderbali.object.NewsObjectGCM;
import com.mellerel.kalenderbali.util.ApiClient;

import org.json.JSONObject;

public class NotificationLoadingScreen extends AppCompatActivity {
    public String TAG = "NotificationLoadingScreen";
    private NewsObjectGCM gcmData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_loading);


        // Read under the key "datagcm"; if it is absent, gcmData stays null and fetchNews closes
        // the screen.
        if(getIntent().getExtras().getSerializable("datagcm") != null){
            gcmData = (NewsObjectGCM) getIntent().getExtras().getSerializable("datagcm");
        }

        fetchNews(gcmData);
    }

    private void closeScreen(){
        finish();
    }
    private void fetchNews(NewsObjectGCM gcmData){
        // Checks the field, which onCreate set from the same extra that is passed in as the
        // argument.
        if(this.gcmData == null){
            finish();
            return;
        }
        String url = gcmData.getFetchUrl();
        ApiClient.getInstance().get(url, TAG, new ApiClient.Callback() {
            @Override
            public void onSuccess(String response) {
                if(response == null || response.length() < 1){
                    closeScreen();
                }else{
                    DebugLogger.warning(TAG, ""+response);
                    openNewsFromJson(response);
                }
            }

            @Override
            public void onFailure(String error) {
                closeScreen();
            }
        });
    }

    private void openNewsFromJson(String response){
        try{
            JSONObject obj = new JSONObject(response);
            int id = obj.getInt("id");
            String title = obj.getString("title");
            String date = obj.getString("date");
            String content = obj.getString("content");
            String excerpt = obj.getString("excerpt");
            String url = obj.getString("url");
            String imgFull = obj.getString("imgfull");
            String imgThumb = obj.getString("imgthumb");
            NewsObject news = new NewsObject(id, title, content, imgThumb, imgFull, date);
            news.setUrlWeb(url);
            news.setExcerpt(excerpt);
            Intent intent = new Intent(this, NewsDetailScreen.class);
            intent.putExtra("data", news);
            // "sender" set to "notif" tells the detail screen it was opened from a notification.
            intent.putExtra("sender","notif");
            startActivity(intent);
            // Finishing right after starting the detail screen means going back from it does not
            // return to this loading screen.
            closeScreen();
        }catch(Exception e){
            DebugLogger.debug(TAG,e.toString());
            closeScreen();
        }
    }
}
