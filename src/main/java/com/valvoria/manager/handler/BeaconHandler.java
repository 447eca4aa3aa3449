package com.valvoria.manager.handler;

import com.valvoria.manager.models.BeaconStatus;

/**
 * <pre>
 * The interface is a handler class for beacon connection status
 * </pre>
 */
public interface BeaconHandler {

    /**
     * <pre>The method gets invoked when the beacon service started <pre/>
     *
     * @param message          beacon message.
     * @param beaconStatus Whether the beacon started
     */
    void onStartBeacon(String message, BeaconStatus beaconStatus);
}
