package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for TalkingData's TCAgent (com.tendcloud.tenddata), the analytics agent. No analytics
 * service is reached; the calls are accepted.
 */
public final class TCAgent {
    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }
}
