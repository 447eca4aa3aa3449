/*
 * Starts and stops Bluetooth LE beacon advertisements through the AltBeacon library. init stores a
 * context and looks up the Bluetooth adapter, so it must run before any start method. Each start
 * method checks transmit support and an enabled adapter, then builds a Beacon with a matching
 * BeaconParser layout and hands both to createBeacon. createBeacon starts a BeaconTransmitter and
 * files it in a static map under a key built from the beacon's identifiers. That key is what the
 * start methods return and what stopBeacon takes, while the advertising outcome reaches the
 * caller's BeaconHandler asynchronously through MyAdvertiseCallback.
 */
package com.valvoria.common.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;
import android.content.pm.PackageManager;

import com.valvoria.manager.handler.BeaconHandler;
import com.valvoria.manager.models.BeaconStatus;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.BeaconTransmitter;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.utils.UrlBeaconUrlCompressor;

public class PosBeaconManager {
    /**
     * Shared by every start and stop call; a later beacon with the same key replaces the stored
     * transmitter, and stopping leaves entries in place.
     */
    private static final Map<String, BeaconTransmitter> beaconTransmitterMap = new HashMap<>();
    /**
     * Set only by init and read by all three start methods, so they depend on init having run.
     */
    private static Context context;
    /**
     * Stays null when the device lacks BLE or has no adapter, which makes every start method
     * return null.
     */
    private static BluetoothAdapter mBluetoothAdapter;

    private static int txPower = -59;

    private static int radiusNetworksManufacturer = 0x118;
    private static int otherManufacturer = 0x4c;
    private static int googleManufacturer = 0xe0;

    public static void init(Context context) {
        PosBeaconManager.context = context;
        initializeBluetooth(context);
    }

    /**
     * Returns null without advertising when transmission is unsupported or the adapter is missing
     * or disabled; an unparseable URL surfaces as MalformedURLException from the compressor.
     */
    public static String startURLBeacon(String posUrl, BeaconHandler beaconHandler) throws MalformedURLException {
        String beaconKey = null;

        // Check if device supports BLE transmit
        if (BeaconTransmitter.checkTransmissionSupported(context) != 0) {
            return beaconKey;
        }

        // Make sure we have BLE
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return beaconKey;
        }

        // Encode URL
        byte[] posServiceUuidBytes = UrlBeaconUrlCompressor.compress(posUrl);
        // The whole compressed URL becomes one identifier, read with the little-endian flag off,
        // so the bytes keep their order.
        Identifier posServiceUrlIdentifier = Identifier.fromBytes(posServiceUuidBytes, 0, posServiceUuidBytes.length, false);


        // Create Beacon list
        List<Identifier> identifiers = new ArrayList<>();
        identifiers.add(posServiceUrlIdentifier);
        Beacon beacon = new Beacon.Builder()
                .setIdentifiers(identifiers)
                .setManufacturer(googleManufacturer)
                .setTxPower(txPower)
                .build();

        BeaconParser beaconParser = new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=10,p:3-3:-41,i:4-21v");

        // The key is returned before the callback reports, so a non-null key does not mean
        // advertising succeeded.
        beaconKey = createBeacon(context, beaconParser, beacon, beaconHandler);


        return beaconKey;
    }


    public static String startIBeacon(String uuidStr, int major, int minor, BeaconHandler beaconHandler) {
        String beaconKey = null;

        // Check if device supports BLE transmit
        if (BeaconTransmitter.checkTransmissionSupported(context) != 0) {
            return beaconKey;
        }

        // Make sure we have BLE
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return beaconKey;
        }

        // major and minor are passed as decimal strings, so 1 and 2 become the identifiers "1" and
        // "2".
        Beacon beacon = new Beacon.Builder()
                .setId1(uuidStr)
                .setId2(String.valueOf(major))
                .setId3(String.valueOf(minor))
                .setManufacturer(googleManufacturer)
                .setTxPower(txPower)
                .build();
        BeaconParser beaconParser = new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24");

        beaconKey = createBeacon(context, beaconParser, beacon, beaconHandler);
        return beaconKey;

    }


    public static String startUIDBeacon(String uuidStr, String identifierStr, BeaconHandler beaconHandler) {
        String beaconKey = null;


        // Check if device supports BLE transmit
        if (BeaconTransmitter.checkTransmissionSupported(context) != 0) {
            return beaconKey;
        }

        // Make sure we have BLE
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return beaconKey;
        }


        Beacon beacon = new Beacon.Builder()
                .setId1(uuidStr)
                .setId2(identifierStr)
                .setManufacturer(googleManufacturer)
                .setTxPower(txPower)
                .build();

        BeaconParser beaconParser = new BeaconParser().setBeaconLayout("s:0-1=feaa,m:2-2=00,p:3-3:-41,i:4-13,i:14-19");

        beaconKey = createBeacon(context, beaconParser, beacon, beaconHandler);

        return beaconKey;
    }

    /**
     * Starts advertising first, then derives the key by concatenating each identifier's text in
     * order and dropping hyphens; identifiers "ab-cd" and "12" give the key "abcd12".
     */
    static String createBeacon(Context context, BeaconParser beaconParser, Beacon beacon, BeaconHandler beaconHandler) {
        BeaconTransmitter beaconTransmitter = new BeaconTransmitter(context, beaconParser);
        beaconTransmitter.startAdvertising(beacon, new MyAdvertiseCallback(beaconHandler));

        StringBuilder keySb = new StringBuilder();
        for (Identifier identifier : beacon.getIdentifiers()) {
            keySb.append(identifier.toString());
        }
        String beaconKey = keySb.toString().replaceAll("-", "");
        beaconTransmitterMap.put(beaconKey, beaconTransmitter);
        return beaconKey;
    }


    /**
     * A key not in the map is ignored; a stopped transmitter keeps its map entry.
     */
    public static void stopBeacon(String beaconKey) {
        BeaconTransmitter beaconTransmitter = beaconTransmitterMap.get(beaconKey);
        if (beaconTransmitter != null) {
            beaconTransmitter.stopAdvertising();
        }
    }


    /**
     * Stops every stored transmitter without clearing the map.
     */
    public static void stopAllBeacons() {
        for (Map.Entry<String, BeaconTransmitter> entry : beaconTransmitterMap.entrySet()) {
            entry.getValue().stopAdvertising();
        }
    }

    private static void initializeBluetooth(Context context) {
        // Ensure that the device supports BLE
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            // Without the BLE feature the adapter field is never assigned and stays null.
            return;
        }

        // get bluetooth adapter
        BluetoothManager bluetoothManager = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE));
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }

        // enable bluetooth adapter
        if (!mBluetoothAdapter.isEnabled()) {
            // enable() only requests the switch-on, so the adapter may still report disabled right
            // after init and the start methods would then return null.
            mBluetoothAdapter.enable();
        }
    }


    /**
     * Forwards the advertising outcome to one BeaconHandler, always with an empty key;
     * onStartFailure does not pass errorCode on.
     */
    public static class MyAdvertiseCallback extends AdvertiseCallback {

        final BeaconHandler beaconHandler;

        public MyAdvertiseCallback(BeaconHandler beaconHandler) {
            super();
            this.beaconHandler = beaconHandler;
        }

        /**
         * The transmission was not started
         *
         * @param errorCode The error code
         */
        @Override
        public void onStartFailure(int errorCode) {
            beaconHandler.onStartBeacon("", BeaconStatus.STOPPED);
        }

        /**
         * The transmission has started
         *
         * @param settingsInEffect An AdvertiseSettings object that reflects the actual advertising settings being used on this device.
         *                         This may differ from requested settings if restrictions have been applied.
         */
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            beaconHandler.onStartBeacon("", BeaconStatus.STARTED);
        }

    }


}
