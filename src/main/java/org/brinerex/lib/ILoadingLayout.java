package org.brinerex.lib;

import android.graphics.Typeface;

/**
 * Label and typeface setters for a loading layout. In DefaultLoadingLayout the label setters only
 * store text.
 */
public interface ILoadingLayout {

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set Text Typeface for Header/Footer Loading Layout Text
	 * 
	 * @param tf - Typeface to set. If null, the default will be used.
	 */
	void setTextTypeface(Typeface tf);

}
