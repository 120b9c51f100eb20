package com.fenvitra.manghuangji.splash;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the splash images in the assets folder "splash", in name order, into splashList; the
 * game reads them through JniGetSplashCount / JniGetSplashImageAt as asset paths.
 */
public class ReadSplashService extends IntentService {

    private static final String SPLASH_DIR = "splash";
    public static List<String> splashList;

    public ReadSplashService() {
        super("ReadSplashService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        List<String> list = new ArrayList<>();
        try {
            String[] files = getAssets().list(SPLASH_DIR);
            Arrays.sort(files);
            for (String file : files) {
                list.add(SPLASH_DIR + "/" + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        splashList = list;
    }
}
