package com.evvorio.android.smooz_app.util;

import android.os.Bundle;
import android.os.ResultReceiver;

/** Keeps the last result code it received; -1 until a result arrives.
 */
public class ResultCatcher extends ResultReceiver
{
    public int resultCode;

    public ResultCatcher( )
    {
        // With a null handler, onReceiveResult runs on whichever thread delivers the result.
        super(null);

        this.resultCode = -1;
    }

    @Override
    public void onReceiveResult( int resultCode, Bundle resultData)
    {
        this.resultCode = resultCode;
    }

    public int getResultCode( )
    {
        return this.resultCode;
    }
}
