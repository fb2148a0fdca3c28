// Stand-in for the Talbenix ad-server SDK: com.talbenix.sdk.internal.task.ReferrerTask, which looks up the install
// referrer of a package; there is none to find here.
package com.talbenix.sdk.internal.task;

import android.content.Context;
import android.os.AsyncTask;

public class ReferrerTask extends AsyncTask<Void, Void, Void> {
    public ReferrerTask(Context context, String packageName) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
