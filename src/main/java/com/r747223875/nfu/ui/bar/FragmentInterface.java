/*
 * Extends BaseInterface with activity-style calls for a fragment: setting results, reading
 * arguments, key and back handling, new intents and finishing.
 */
package com.r747223875.nfu.ui.bar;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public interface FragmentInterface extends BaseInterface{

    /**
     * The overloads let the result code and the result Intent each be omitted.
     */
    void setFragmentResult();
    void setFragmentResult(Intent data);
    void setFragmentResult(int resultCode);
    void setFragmentResult(int resultCode, Intent data);
    Bundle getSupportArguments();


    boolean onKeyDown(int keyCode, KeyEvent event);
    boolean dispatchKeyEvent(KeyEvent event);
    void onNewIntent(Intent intent);
    boolean isFinishing();
    boolean onBackPressed();
    void finish();
    void finish(int resultCode);
    void finish(int resultCode, Intent data);


}
