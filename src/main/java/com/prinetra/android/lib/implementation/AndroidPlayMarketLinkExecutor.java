package com.prinetra.android.lib.implementation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prinetra.engine.core.Engine;
import com.prinetra.lib.internet.PlayMarketLinkExecutor;

/**
 * Opens the url with an ACTION_VIEW intent from the engine's current activity, on the UI thread.
 */
public class AndroidPlayMarketLinkExecutor implements PlayMarketLinkExecutor {
    @Override
    public void executePlayMarketLink(final String url) {
        final com.prinetra.lib.system.System system = Engine.getFactory().getSystem();
        system.postToUI(() -> {
            final Activity activity = (Activity) system.getActivity();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        });
    }
}
