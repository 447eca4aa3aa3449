/*
 * Holds the connection settings for the management server as final fields, filled once from a
 * Builder. The Builder's constructor demands address, port and SSL flag, and the timeout is the
 * only optional setting. build() copies the builder's current values into a new instance, after
 * which nothing can change them.
 */
package com.valvoria.common.models;

/**
 * ManagementServerParameter - parameters for the management server connection
 */
public class ManagementServerParameter {

    protected final String managementServerIp;
    protected final int managementServerPort;
    protected final int managementServerTmsTimeout;
    protected final boolean managementServerTmsIsSSL;

    public ManagementServerParameter(Builder builder) {
        this.managementServerIp = builder.managementServerIp;
        this.managementServerPort = builder.managementServerPort;
        this.managementServerTmsTimeout = builder.managementServerTmsTimeout;
        this.managementServerTmsIsSSL = builder.managementServerTmsIsSSL;
    }

    public String getManagementServerIp() {
        return managementServerIp;
    }

    public int getManagementServerPort() {
        return managementServerPort;
    }

    public int getManagementServerTmsTimeout() {
        return managementServerTmsTimeout;
    }

    public boolean isManagementServerTmsIsSSL() {
        return managementServerTmsIsSSL;
    }

    public static class Builder {
        /**
         * Not final and has no initial value, so it stays 0 unless managementServerTmsTimeout is
         * called before build().
         */
        private int managementServerTmsTimeout;
        private final String managementServerIp;
        private final int managementServerPort;
        private final boolean managementServerTmsIsSSL;

        public Builder(String managementServerIp, int managementServerPort, boolean managementServerTmsIsSSL) {
            this.managementServerIp = managementServerIp;
            this.managementServerPort = managementServerPort;
            this.managementServerTmsIsSSL = managementServerTmsIsSSL;
        }

        /**
         * Returns the same builder so calls chain; calling it twice keeps only the last value.
         */
        public Builder managementServerTmsTimeout(int managementServerTmsTimeout) {
            this.managementServerTmsTimeout = managementServerTmsTimeout;
            return this;
        }


        /**
         * Each call makes a new instance from the builder's present values, so one builder can
         * produce several objects: build(), then a timeout of 30, then build() again gives
         * timeouts 0 and 30.
         */
        public ManagementServerParameter build() {
            return new ManagementServerParameter(this);
        }
    }

}
