/*
 * Describes one key together with a parent key as seven text values that Gson maps by the listed
 * JSON names. Nothing here encodes, checks or links the values: the key and the parent key are
 * stored as given, and the usage and cryptographic types are free strings.
 */
package com.valvoria.common.models.terminal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TerminalKey implements Serializable {

   /**
    * Changing this value breaks reading of previously serialized instances.
    */
   private static final long serialVersionUID = -195467511003934617L;

   @Expose
   @SerializedName("keyUsageType")
   private String keyUsageType;

   @Expose
   @SerializedName("keyCryptographicType")
   private String keyCryptographicType;

   /**
    * Holds key material as a plain String; because the class is Serializable and every field is
    * exposed, the value appears in both the JSON and any Java-serialized form.
    */
   @Expose
   @SerializedName("key")
   private String key;

   @Expose
   @SerializedName("parentKey")
   private String parentKey;

   @Expose
   @SerializedName("parentKeyUsageType")
   private String parentKeyUsageType;

   @Expose
   @SerializedName("parentKeyCryptographicType")
   private String parentKeyCryptographicType;

   @Expose
   @SerializedName("keyZone")
   private String keyZone;


   public String getKeyZone() {
      return keyZone;
   }

   public void setKeyZone(String keyZone) {
      this.keyZone = keyZone;
   }

   public String getParentKey() {
      return parentKey;
   }

   public void setParentKey(String parentKey) {
      this.parentKey = parentKey;
   }

   public String getParentKeyUsageType() {
      return parentKeyUsageType;
   }

   public void setParentKeyUsageType(String parentKeyUsageType) {
      this.parentKeyUsageType = parentKeyUsageType;
   }

   public String getParentKeyCryptographicType() {
      return parentKeyCryptographicType;
   }

   public void setParentKeyCryptographicType(String parentKeyCryptographicType) {
      this.parentKeyCryptographicType = parentKeyCryptographicType;
   }

   public String getKey() {
      return key;
   }

   public void setKey(String key) {
      this.key = key;
   }

   public String getKeyUsageType() {
      return keyUsageType;
   }

   public void setKeyUsageType(String keyUsageType) {
      this.keyUsageType = keyUsageType;
   }

   public String getKeyCryptographicType() {
      return keyCryptographicType;
   }

   public void setKeyCryptographicType(String keyCryptographicType) {
      this.keyCryptographicType = keyCryptographicType;
   }
}
