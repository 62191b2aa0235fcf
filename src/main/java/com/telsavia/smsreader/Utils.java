/*
 * Two static helpers: CopyStream copies every byte from one stream to another, and
 * isCurrentTaskInForground tells whether this app's process is in the foreground.
 */
package com.telsavia.smsreader;

import android.app.ActivityManager;
import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Utils {

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read; any
     * exception ends the copy without being reported, and neither stream is closed here.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;
        try
        {
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1)

                    break;
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }
    
    public static boolean isCurrentTaskInForground(Context context) {
    	ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	List< ActivityManager.RunningAppProcessInfo > taskInfo = am.getRunningAppProcesses();
    	boolean isInForeground = false;
    	// Returns true for the first running process whose name equals the package name and whose
    	// importance is IMPORTANCE_FOREGROUND, and false if none matches.
    	for(ActivityManager.RunningAppProcessInfo info : taskInfo) {
                    if (info.processName.equals(context.getApplicationContext().getPackageName())
                    		&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                    {
                    	isInForeground = true;
                    	break;
                    }
    	}
    	return isInForeground;
    }

}
