package com.r747223875.nfu.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.r747223875.nfu.compat.AppCompat;
import com.r747223875.nfu.model.LRModel;
import com.r747223875.nfu.share.OneShareParams;
import com.r747223875.nfu.ui.bar.BaseInterface;
import com.r747223875.nfu.ui.fragment.agent.WebFragment;

public class WebManager {
    public static WebParams create() {
        return new WebParams();
    }

    public static class WebParams implements LRModel {
        private String title, webUrl;
        private boolean hasShareAction;
        private OneShareParams shareParams;

        public WebParams setTitle(String title) {
            this.title = title;
            return this;
        }

        public WebParams setWebUrl(String webUrl) {
            this.webUrl = webUrl;
            return this;
        }

        public WebParams setShareParams(OneShareParams shareParams) {
            this.shareParams = shareParams;
            return this;
        }

        public WebParams setShareAction(boolean hasShareAction) {
            this.hasShareAction = hasShareAction;
            return this;
        }

        public boolean hasShareAction() {
            return hasShareAction;
        }

        public OneShareParams getShareParams() {
            return shareParams;
        }

        public String getTitle() {
            return TextUtils.isEmpty(title) ? "" : title;
        }

        public String getWebUrl() {
            // Returns an empty string, never null. A relative URL is prefixed and stored back into
            // the field, so later calls see the absolute form. The &amp; unescaping applies only
            // to the returned copy.
            if (TextUtils.isEmpty(webUrl))
                return "";
            else {
                // relative paths are resolved against the API host
                if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://"))
                    webUrl = "http://api.app.example/" + webUrl;
            }
            return webUrl.replace("&amp;", "&");
        }

        public void go(BaseInterface fragment) {
            Bundle mBundle = new Bundle();
            // The whole object is serialized; the share params leave out their bitmap and listener.
            mBundle.putSerializable("WebParams", this);
            fragment.startAgentActivity(WebFragment.class, mBundle);
        }

        public void go(Context context) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("WebParams", this);
            Intent mIntent = AppCompat.createAgentIntent(context, WebFragment.class, mBundle);
            // This flag is required when the context is not an Activity, since startActivity from
            // such a context otherwise throws.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }
}
