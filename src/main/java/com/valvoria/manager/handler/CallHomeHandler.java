package com.valvoria.manager.handler;

import com.valvoria.manager.models.CallHomeResponse;

/**
 * <pre>
 * The interface is a handler class for pre and post call home operations
 * </pre>
 */

public interface CallHomeHandler {


    /**
     * The method gets invoked for obtaining the pre call home request result.
     */
    void onPreCallHome();


    /**
     * The method gets invoked for obtaining the post call home request result.
     *
     * @param callHomeResponse the callHomeResponse object.
     */
    void onPostCallHome(CallHomeResponse callHomeResponse);
}
