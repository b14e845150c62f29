package com.daltedex.smartdialer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The app's background service; TPDTabActivity starts it 2 s after its window first gets focus.
 */
public class TService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
