/*
 * Adds only a constructor; subclasses must still implement onTick and onFinish, then call start.
 */
package jbo.DTMaintain.utils;

import android.os.CountDownTimer;

/**
 * 倒计时：每 interval 毫秒回调 onTick(剩余毫秒)，到时回调 onFinish，start() 开始
 */
public abstract class CountDownHelper extends CountDownTimer {

    public CountDownHelper(long totalMillis, long intervalMillis) {
        super(totalMillis, intervalMillis);
    }
}
