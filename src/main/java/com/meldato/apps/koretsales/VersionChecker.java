/*
 * Background task whose doInBackground ignores its string arguments and returns the newVersion
 * field as it stands.
 */
package com.meldato.apps.koretsales;

import android.os.AsyncTask;

public class VersionChecker extends AsyncTask<String, String, String> {

    String newVersion;

    @Override
    protected String doInBackground(String... strings) {
        return newVersion;
    }
}
