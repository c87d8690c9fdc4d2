package com.fw.stickers.services;

import android.app.IntentService;
import android.content.Intent;

import com.fw.stickers.utils.StickerUtils;

/**
 * Unpacking runs on the IntentService worker thread, and queued start requests run one after
 * another.
 */
public class UnpackImagesIntentService extends IntentService {

    public UnpackImagesIntentService() {
        super("unpack_service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        //do the long-running background processing
        StickerUtils.unpackImages(getApplicationContext());
        //when this method returns the service will automatically stop itself
    }
}
