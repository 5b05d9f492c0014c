/*
 * The siddur screens cast their activity to this type to reach its session and state callbacks.
 */
package com.zenrirex.siddurlib;

/*
 * Implemented by the activity that shows the siddur library's screens.
 */
public interface SiddurHost {

	SiddurSession getSiddurSession();

	void onDownloadStateChanged(boolean started);

	void onLoadStateChanged(boolean started);
}
