package com.bramelia.android.audio.Activity;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * Sleep timer. Counts down the "Time" extra (ms) and broadcasts COUNTDOWN_BR with the long
 * "countdown" (ms left) every second, then once more with "isFinished" true. Stopping the service
 * cancels the countdown.
 */
public class AudioBookTimerService extends Service {

    public static final String COUNTDOWN_BR = "com.bramelia.android.audio.countdown_br";

    private CountDownTimer countDownTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start replaces a countdown that is still running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(intent.getIntExtra("Time", 0), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendBroadcast(countdownIntent().putExtra("countdown", millisUntilFinished));
            }

            @Override
            public void onFinish() {
                sendBroadcast(countdownIntent().putExtra("countdown", 0L).putExtra("isFinished", true));
                stopSelf();
            }
        }.start();
        // Not restarted after the process dies: a sleep timer without its screen has nothing to stop.
        return START_NOT_STICKY;
    }

    private Intent countdownIntent() {
        return new Intent(COUNTDOWN_BR).setPackage(getPackageName());
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
