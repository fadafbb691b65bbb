package app.ads;

import android.content.Context;
import android.os.AsyncTask;

import app.config.util.ArrayUtil;

/**
 * Fetches the ad config in the background. A forced fetch then shows the ad it was made for:
 * source 1 the overlay (or the activity), source 0 a loaded ad; an unforced one only refreshes the cache.
 */
class FetchTask extends AsyncTask<Void, Void, String> {
    final AdManager manager;
    final Context context;
    final boolean force;
    final AdCallback callback;
    final int source;

    FetchTask(AdManager manager, Context context, boolean force, AdCallback callback, int source) {
        this.manager = manager;
        this.context = context;
        this.force = force;
        this.callback = callback;
        this.source = source;
    }

    @Override
    protected String doInBackground(Void... params) {
        return this.manager.fetchConfig();
    }

    @Override
    protected void onPostExecute(String body) {
        // An unforced fetch only refreshes the cache. Its result, failed or not, is dropped.
        if (!this.force) {
            return;
        }
        // A null or empty body counts as a failed fetch and is reported with code -1.
        if (ArrayUtil.isEmpty(new String[] { body })) {
            this.manager.notifyFailure(this.callback, -1);
            return;
        }
        // reload the cache the fetch has just written
        this.manager.isCacheValid(0);
        // Source 0 goes through the loader path. Any other source shows in the activity or in the
        // overlay, depending on the manager's mode.
        if (this.source == 0) {
            this.manager.startLoad(this.context, this.callback);
        } else if (this.manager.activityMode) {
            this.manager.showInContentView(this.context);
        } else {
            this.manager.loadInto(this.manager.overlay, this.callback);
        }
    }
}
