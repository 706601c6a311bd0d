/*
 * Downloads an update on a background thread and reports progress on the UI. onPreExecute shows a
 * non-cancelable progress dialog running from 0 to 100, and doInBackground streams the Version's
 * url into a file. onProgressUpdate moves the bar, and onPostExecute closes the dialog and either
 * shows a failure toast or opens the saved package with the installer. The activity must stay
 * valid for the whole task, since the dialog, the storage directory and the final intent all come
 * from it.
 */
package cn.sylarel.xinangou.lib.base.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import cn.sylarel.xinangou.lib.base.model.response.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a version's package with a progress dialog, then hands it to the package installer.
 */
public class DownloadTask extends AsyncTask<Void, Integer, File> {
    private final Activity mActivity;
    private final Version mVersion;
    private ProgressDialog mDialog;

    public DownloadTask(Activity activity, Version version) {
        mActivity = activity;
        mVersion = version;
    }

    @Override
    protected void onPreExecute() {
        mDialog = new ProgressDialog(mActivity);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setMessage("正在下载新版本");
        mDialog.setCancelable(false);
        mDialog.setMax(100);
        mDialog.show();
    }

    @Override
    protected File doInBackground(Void... voids) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mVersion.getUrl()).openConnection();
            // getContentLength returns -1 when the server sends no length, which turns off
            // progress publishing below.
            int length = connection.getContentLength();
            File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // The file is named by versionCode, so versionCode 25 writes update_25.apk in the
            // app's external downloads directory, replacing an earlier download of the same
            // version.
            File file = new File(dir, "update_" + mVersion.getVersionCode() + ".apk");
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (length > 0) {
                    // done is a long, so done * 100 does not overflow; with 4096 of 8192 bytes
                    // read, the bar shows 50.
                    publishProgress((int) (done * 100 / length));
                }
            }
            out.close();
            in.close();
            connection.disconnect();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends here, and the null result makes onPostExecute show the failure
            // toast.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        mDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(File file) {
        mDialog.dismiss();
        if (file == null) {
            Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
