/*
 * Entry point that starts picture loading, opens the select and preview screens, and reads their
 * results back from an Intent. Loading runs through a LoaderManager under id 0, so loaderPictures
 * and destroyLoader must be called on the same fragment and only one load per fragment is live at
 * a time. The select and preview screens get the Picture serialized under the key "Picture" and
 * are started with its own request code. The two result helpers each read their own extra key and
 * fall back to an empty list.
 */
package com.r747223875.nfu.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.r747223875.nfu.ui.bar.FragmentInterface;
import com.r747223875.nfu.ui.base.LRFragment;
import com.r747223875.nfu.ui.fragment.agent.PicturePreviewFragment;
import com.r747223875.nfu.ui.fragment.agent.PictureSelectFragment;

import java.util.ArrayList;

import net.qiujuer.genius.kit.handler.Run;
import net.qiujuer.genius.kit.handler.runable.Action;

public final class PictureManager {
    public static final int PICTURE_ACTIVITY_RESULT_CODE = 1024;
    /**
     * Extra keys the select and preview screens use to return a string list; the result helpers
     * below read only these keys.
     */
    public static final String PICTURE_SELECTED_RESULT = "PictureSelectedResult";
    public static final String PICTURE_PREVIEW_RESULT = "PicturePreviewResult";

    public static void loaderPictures(final Fragment fragment, Picture.OnLoaderPicturesListener listener) {
        // -1 for both offset and limit turns paging off, so the whole library is loaded.
        loaderPictures(fragment, -1, -1, listener);
    }

    public static void loaderPictures(final Fragment fragment, final int offset, final int limit, final Picture.OnLoaderPicturesListener callback) {
        // The restart goes through Run.onUiSync so the LoaderManager is used on the UI thread.
        Run.onUiSync(new Action() {
            @Override
            public void call() {
                // restartLoader replaces any earlier load under id 0 and its callbacks, so only
                // the newest listener receives results.
                fragment.getLoaderManager().restartLoader(0, null,
                        new Picture.PictureLoaderCallbacks(fragment.getContext(), offset, limit, callback));
            }
        });
    }

    public static void destroyLoader(Fragment fragment) {
        // Ends the load under id 0 started by loaderPictures; the listener gets no further
        // results.
        fragment.getLoaderManager().destroyLoader(0);
    }

    public static void selectPicture(LRFragment context, Picture picture) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("Picture", picture);
        context.startAgentActivityForResult(PictureSelectFragment.class, mBundle, picture.getRequestCode());
    }

    public static void previewPicture(FragmentInterface context, Picture picture) {
        previewPicture(context, picture, null);
    }

    public static void previewPicture(FragmentInterface context, Picture picture, View view) {
        // An empty preview list opens no screen and gives no feedback to the caller.
        if (!picture.getPreviewDataSourceList().isEmpty()) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("Picture", picture);
            context.startAgentActivityForResult(PicturePreviewFragment.class, mBundle, view, picture.getRequestCode());
        }
    }

    public static ArrayList<String> getPictureSelectedResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted, since a Picture may carry its own; a result is known by
        // its key, so another screen's result gives an empty list.
        if (Activity.RESULT_OK == resultCode && data != null && data.hasExtra(PICTURE_SELECTED_RESULT)) {
            Bundle mBundle = data.getExtras();
            if (mBundle != null) {
                return mBundle.getStringArrayList(PICTURE_SELECTED_RESULT);
            }
        }
        return new ArrayList<>();
    }

    public static ArrayList<String> getPicturePreviewResult(int requestCode, int resultCode, Intent data) {
        // Same checks as the selection helper, reading only the preview key, so a selection result
        // passed here gives an empty list.
        if (Activity.RESULT_OK == resultCode && data != null && data.hasExtra(PICTURE_PREVIEW_RESULT)) {
            Bundle mBundle = data.getExtras();
            if (mBundle != null) {
                return mBundle.getStringArrayList(PICTURE_PREVIEW_RESULT);
            }
        }
        return new ArrayList<>();
    }
}
