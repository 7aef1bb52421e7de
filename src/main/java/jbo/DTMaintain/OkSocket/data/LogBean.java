/*
 * Holds one log line with its time formatted as hours:minutes:seconds; the constructor does not
 * set mWho.
 */
package jbo.DTMaintain.OkSocket.data;

import java.text.SimpleDateFormat;

public class LogBean {
    public String mLog;
    public String mTime;
    public String mWho;

    public LogBean(long logTime, String logText) {
        mTime = new SimpleDateFormat("HH:mm:ss").format(logTime);
        mLog = logText;
    }
}
